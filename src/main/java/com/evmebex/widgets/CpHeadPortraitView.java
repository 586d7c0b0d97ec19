/*
 * Builds two 40dp round avatars and a 20dp ring image in a frame, all vertically centred and
 * placed by left margins, and loads their pictures from urls through ImageLoader2. The right
 * avatar starts 30dp in, so the pair overlaps by 10dp. The ring is added last and drawn over that
 * overlap.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.common.image.loader.ImageLoader2;

import com.evmebex.widgets.imageview.CircleImageView;

/**
 * A couple's avatars side by side, overlapping, with their ring between them.
 */
public class CpHeadPortraitView extends FrameLayout {

    private final CircleImageView leftAvatar;
    private final CircleImageView rightAvatar;
    private final ImageView ring;

    public CpHeadPortraitView(Context context) {
        this(context, null);
    }

    public CpHeadPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(40);
        leftAvatar = new CircleImageView(context);
        addView(leftAvatar, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        rightAvatar = new CircleImageView(context);
        LayoutParams right = new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        right.leftMargin = dp(30);
        addView(rightAvatar, right);
        ring = new ImageView(context);
        // The ring spans 25dp to 45dp, centred on 35dp, the middle of the 30dp to 40dp overlap.
        LayoutParams ringParams = new LayoutParams(dp(20), dp(20), Gravity.START | Gravity.CENTER_VERTICAL);
        ringParams.leftMargin = dp(25);
        addView(ring, ringParams);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** the left and right partner's avatars and their ring's picture (urls) */
    public void loadAvatar(String leftUrl, String rightUrl, String ringUrl) {
        ImageLoader2.loadAvatar(leftUrl).into(leftAvatar);
        ImageLoader2.loadAvatar(rightUrl).into(rightAvatar);
        // With no ring url the old picture is cleared, so a reused view does not keep an earlier
        // ring.
        if (TextUtils.isEmpty(ringUrl)) {
            ring.setImageDrawable(null);
        } else {
            ImageLoader2.loadUrl(ringUrl).into(ring);
        }
    }
}
