package com.valrodex.android.game.danmu;

import android.content.Context;
import android.util.AttributeSet;

/** The landlord table's barrage: chat lines slide across it as on the stare table. */
public class PokerDanmuView extends StareDanmuView {

    public PokerDanmuView(Context context) {
        super(context);
    }

    public PokerDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
