/*
 * Shows a dialog holding only a centred ProgressBar on a transparent, untitled window. The
 * cancel-on-outside-touch flag is kept in a field as well as applied at once, and onCreate applies
 * it again after building the content. So a value set before the dialog is first shown and one set
 * afterwards both reach the window.
 */
package com.evmebex.widgets.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading dialog of a LoadingView: a spinner; whether a touch outside cancels it is its
 * cancelable state.
 */
public class LoadingDialog extends Dialog {

    /**
     * Defaults to false, so unless setCancelableState is called, onCreate makes outside touches
     * not cancel the dialog.
     */
    private boolean cancelableState;

    public LoadingDialog(Context context) {
        super(context);
    }

    /** whether a touch outside the spinner cancels the dialog */
    public void setCancelableState(boolean cancelableState) {
        this.cancelableState = cancelableState;
        setCanceledOnTouchOutside(cancelableState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(getContext());
        root.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Clears the dialog's own background panel so only the spinner is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(cancelableState);
    }
}
