package com.evmebex.vip.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.widgets.imageview.CircleImageView;

/**
 * A round avatar of a VIP user (in rank and profile rows).
 */
public class VIPHeaderCircleImageView extends CircleImageView {
    public VIPHeaderCircleImageView(Context context) {
        super(context);
    }

    public VIPHeaderCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VIPHeaderCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
