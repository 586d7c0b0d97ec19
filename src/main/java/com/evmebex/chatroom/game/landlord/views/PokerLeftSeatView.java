package com.evmebex.chatroom.game.landlord.views;

import android.content.Context;
import android.util.AttributeSet;

/** The landlord table's left seat (the player after the right one): shown as the player's own seat is. */
public class PokerLeftSeatView extends PokerOwnerSeatView {

    public PokerLeftSeatView(Context context) {
        super(context);
    }

    public PokerLeftSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
