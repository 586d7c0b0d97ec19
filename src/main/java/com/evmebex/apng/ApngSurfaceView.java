package com.evmebex.apng;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.apng.apngimageview.ApngImageView;

/**
 * The APNG view of the matching screen's heart animation: an ApngImageView.
 */
public class ApngSurfaceView extends ApngImageView {

    public ApngSurfaceView(Context context) {
        super(context);
    }

    public ApngSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
