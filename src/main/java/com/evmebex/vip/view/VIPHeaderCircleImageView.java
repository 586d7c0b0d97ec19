package com.evmebex.vip.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.loader.ImageLoader2;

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

    public void setCircleBorderColor(int color) {
        setBorderColor(color);
    }

    public void setCircleBorderWidth(int width) {
        setBorderWidth(width);
    }

    /** Shows userId's avatar (the default avatar while it loads or when there is none); frameId: his avatar frame. */
    public void show(String userId, String avatar, long frameId) {
        setTag(frameId);
        ImageLoader2.loadAvatar(avatar, userId).into(this);
    }
}
