/*
 * Builds the rules panel in code: one white text view with fixed rules text, full width and
 * centred. show and hidden only switch the panel's visibility; the panel does not hide itself.
 */
package com.evmebex.android.redpacket.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The red-packet rules panel; AssociatedWithExplainView, the overlay behind it, calls hidden()
 * when tapped.
 */
public class RedPacketExplainView extends FrameLayout {

    public RedPacketExplainView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketExplainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("红包由房间内的用户发出，倒计时结束后即可开抢，先到先得，抢到的金币直接存入账户。");
        text.setTextColor(Color.parseColor("#FF333333"));
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(32, 32, 32, 32);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hidden() {
        // GONE takes the panel out of layout altogether, not just out of sight.
        setVisibility(GONE);
    }
}
