/*
 * Modal loading overlay that plays an animated image while shown. onCreate inflates the layout and
 * keeps the animated view. show() waits for the first layout pass, then loads the asset into that
 * view through TrackEvent, and dismiss() releases the view before closing. setCancelOnTouchOutside
 * is read only inside show(), so it has to be called before showing.
 */
package com.evmebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.apng.apngimageview.ApngLoadingImageView;
import com.evmebex.common.R;

import lib.core.media.image.TrackEvent;

public class LoadingDialog extends Dialog {

    public ApngLoadingImageView loadingView;
    /**
     * Defaults to true, so an outside tap closes the overlay unless the caller turns it off.
     */
    public boolean cancelOnTouchOutside = true;

    public LoadingDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public LoadingDialog setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    @Override
    public void dismiss() {
        // Any exception from releasing the view or closing the dialog is caught and printed, not
        // rethrown.
        try {
            if (loadingView != null) {
                loadingView.destory();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.progress_loading);

        loadingView = (ApngLoadingImageView) findViewById(R.id.sv_main);
    }

    @Override
    public void show() {
        super.show();

        // Start the loading animation once the view has been laid out
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the image is loaded on the first layout
                // pass only, not on every later one.
                loadingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String path = SourceWrapper.assets("loading_p.png");
                TrackEvent loader = TrackEvent.getInstance();
                loader.load(path);
                loader.prepare();
                loader.into(loadingView);
            }
        });

        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
