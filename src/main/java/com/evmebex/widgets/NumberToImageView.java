package com.evmebex.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * Shows a number (a gift combo count) as a row of digit images. The digit images are given as
 * resource ids: 0 to 9 at indexes 0 to 9, and, when the array has an 11th, a sign (the "x") shown
 * before the digits. A number above max shows max; with max images set, those images are shown
 * instead. In the play UI the sign is left out.
 */
public class NumberToImageView extends LinearLayout {

    private int[] numberImageResIds;
    private int[] maxImageResIds;
    private int imageHeight;
    private long max = Long.MAX_VALUE;
    private boolean playUI;

    public NumberToImageView(Context context) {
        this(context, null);
    }

    public NumberToImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberToImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** the digit images, each shown imageHeight pixels high */
    public void setNumberImageResIds(int imageHeight, int[] numberImageResIds) {
        this.imageHeight = imageHeight;
        this.numberImageResIds = numberImageResIds;
    }

    /** shows the digits imageHeight pixels high from now on, the ones already shown too */
    public void resize(int imageHeight) {
        this.imageHeight = imageHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) {
                continue;
            }
            Drawable drawable = ((ImageView) child).getDrawable();
            int width = LayoutParams.WRAP_CONTENT;
            if (drawable != null && imageHeight > 0 && drawable.getIntrinsicHeight() > 0) {
                width = imageHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            }
            child.setLayoutParams(new LayoutParams(width, imageHeight > 0 ? imageHeight : LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    public boolean isHasNumberImageRes() {
        return numberImageResIds != null && numberImageResIds.length >= 10;
    }

    /** the images shown for a number above max */
    public void setMaxImageResIds(int[] maxImageResIds) {
        this.maxImageResIds = maxImageResIds;
    }

    public void setPlayUI(boolean playUI) {
        this.playUI = playUI;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void show(long number) {
        removeAllViews();
        if (!isHasNumberImageRes()) {
            return;
        }
        if (number > max && maxImageResIds != null && maxImageResIds.length > 0) {
            for (int resId : maxImageResIds) {
                addImage(resId);
            }
            return;
        }
        long shown = Math.max(0, Math.min(number, max));
        if (!playUI && numberImageResIds.length > 10) {
            addImage(numberImageResIds[10]);
        }
        String digits = String.valueOf(shown);
        for (int i = 0; i < digits.length(); i++) {
            addImage(numberImageResIds[digits.charAt(i) - '0']);
        }
    }

    private void addImage(int resId) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        image.setImageDrawable(drawable);
        int height = imageHeight > 0 ? imageHeight : LayoutParams.WRAP_CONTENT;
        int width = LayoutParams.WRAP_CONTENT;
        if (drawable != null && imageHeight > 0 && drawable.getIntrinsicHeight() > 0) {
            width = imageHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
        addView(image, new LayoutParams(width, height));
    }
}
