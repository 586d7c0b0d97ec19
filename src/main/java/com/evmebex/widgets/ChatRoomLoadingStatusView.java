/*
 * Stacks a spinner and two centred texts in a frame and shows at most one of them, so a list
 * screen can show loading, empty or network error over its content. Each public show method goes
 * through show, which makes the given child visible and sets the others to GONE. dismissLoading
 * passes null and hides all three, which is also the starting state. A tap on the error text
 * switches to the spinner, then asks the reload listener to load again.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state of a list screen over its content: loading (a spinner), empty (a text), network error
 * (a text; a tap asks the OnReloadListener to load again), or nothing (dismissLoading).
 */
public class ChatRoomLoadingStatusView extends FrameLayout {

    /**
     * Called when the network error text is tapped.
     */
    public interface OnReloadListener {
        void onReload();
    }

    private final ProgressBar progressBar;
    private final TextView emptyView;
    private final TextView netErrorView;
    private OnReloadListener onReloadListener;

    public ChatRoomLoadingStatusView(Context context) {
        this(context, null);
    }

    public ChatRoomLoadingStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomLoadingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = newText(context, "Nothing here yet");
        netErrorView = newText(context, "Network error, tap to retry");
        netErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and the error text stays up.
                if (onReloadListener != null) {
                    // The spinner is shown before onReload, so a listener that answers at once
                    // with showEmpty or showNetError replaces it.
                    showLoading();
                    onReloadListener.onReload();
                }
            }
        });
        dismissLoading();
    }

    /**
     * Builds a grey, 14sp, centred text and adds it as a centred child; callers only keep the
     * returned view.
     */
    private TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#FF999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void showLoading() {
        show(progressBar);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showNetError() {
        show(netErrorView);
    }

    public void dismissLoading() {
        show(null);
    }

    /**
     * Compares by reference, so null or any view that is not one of the three children hides all
     * of them.
     */
    private void show(View shown) {
        progressBar.setVisibility(shown == progressBar ? VISIBLE : GONE);
        emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
        netErrorView.setVisibility(shown == netErrorView ? VISIBLE : GONE);
    }
}
