package com.evmebex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The tab button of one emoji set (classic, the app's own, ...) under the emoji panel; the
 * selected set shows selected.
 */
public class EmojiTypeButton extends AppCompatImageView {

    public EmojiTypeButton(Context context) {
        super(context);
    }

    public EmojiTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTypeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
