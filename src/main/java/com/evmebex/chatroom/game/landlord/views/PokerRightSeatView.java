package com.evmebex.chatroom.game.landlord.views;

import android.content.Context;
import android.util.AttributeSet;

/** The landlord table's right seat (the player after the player): shown as the player's own seat is. */
public class PokerRightSeatView extends PokerOwnerSeatView {

    public PokerRightSeatView(Context context) {
        super(context);
    }

    public PokerRightSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
