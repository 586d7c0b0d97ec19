package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Cover over the stare (干瞪眼) table: the gift and effect animations fly to the table's five
 * seats, which are the table's own seat views (left centre, left top, the player's own, right top,
 * right centre).
 */
public class SeatsLayoutCoverAnim4Stare extends SeatsLayoutCoverAnim {

    public SeatsLayoutCoverAnim4Stare(Context context) {
        super(context);
        init();
    }

    public SeatsLayoutCoverAnim4Stare(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void init() {
    }

    /** The seats in the order the animations number them (0 the player's own seat). */
    public void attach(View leftCenter, View leftTop, View owner, View rightTop, View rightCenter) {
        seat0 = owner;
        seat1 = rightCenter;
        seat2 = rightTop;
        seat3 = leftTop;
        seat4 = leftCenter;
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
            case 3:
                return seat3;
            case 4:
                return seat4;
            default:
                return null;
        }
    }
}
