/*
 * Builds the guide text view in code, with padding and colours, and sets it as the dialog's
 * content. On dismissal it stores true under "gift_combine_guide".
 */
package com.evmebex.android.gift.fragments.combine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import app.core.user.storage.AppPrefs;

/**
 * The gift combine's first-time guide: tells how the combine works; once shown it is not shown
 * again (the "gift_combine_guide" preference).
 */
public class GiftCombineGuideViewDialog extends Dialog {

    public GiftCombineGuideViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        TextView guide = new TextView(getContext());
        // Converts 20 dp to pixels, so at a density of 2 the padding is 40 px on each side.
        int pad = (int) (20 * density);
        guide.setPadding(pad, pad, pad, pad);
        guide.setGravity(Gravity.CENTER);
        guide.setTextColor(Color.WHITE);
        // An ARGB value whose alpha byte E6 makes the background mostly opaque.
        guide.setBackgroundColor(Color.parseColor("#E6161823"));
        guide.setText("点击背包加入礼物，总价值达到要求后即可合成新礼物");
        setContentView(guide);
        // Runs on every dismissal, including back presses and outside taps, so the flag is set
        // even if the guide is closed right away.
        setOnDismissListener(d -> AppPrefs.putBoolean("gift_combine_guide", true));
    }
}
