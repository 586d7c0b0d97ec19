package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Cover over the landlord table: the gift and effect animations fly to the table's three seats,
 * which are the table's own seat views (0 the player's own, 1 right, 2 left).
 */
public class SeatsLayoutCoverAnim4Poker extends SeatsLayoutCoverAnim {

    public SeatsLayoutCoverAnim4Poker(Context context) {
        super(context);
    }

    public SeatsLayoutCoverAnim4Poker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
    }

    public void attach(View left, View right, View owner) {
        seat0 = owner;
        seat1 = right;
        seat2 = left;
    }

    @Override
    public View findView(int gapType) {
        switch (gapType) {
            case 0:
                return seat0;
            case 1:
                return seat1;
            case 2:
                return seat2;
            default:
                return null;
        }
    }
}
