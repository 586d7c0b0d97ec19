package com.evmebex.android.gift.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer a gift panel or dialog lends to the room's gift animations: the room's animation
 * surface is added here while the panel is open, so animations play above the panel.
 */
public class GiftAnimLayout extends FrameLayout {

    public GiftAnimLayout(Context context) {
        super(context);
    }

    public GiftAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
