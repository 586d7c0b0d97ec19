package com.evmebex.widgets.keyboard.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.android.widgets.keyboard.SimpleEmoticonsKeyBoard;

/**
 * The input bar of the private chat inside a room: the private chat's bar, whose extra row
 * (photos, voice) can be hidden while the room panel is shown.
 */
public class PersonRoomKeyBoard extends SimpleEmoticonsKeyBoard {

    public PersonRoomKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the extra buttons row. */
    public void showKeyBoardExt() {
        android.view.View row = findViewById(com.evmebex.chat.R.id.ll_keyboard_buttons);
        if (row != null) {
            row.setVisibility(VISIBLE);
        }
    }

    /** Hides the extra buttons row and closes an open panel. */
    public void hiddenKeyBoardExt() {
        android.view.View row = findViewById(com.evmebex.chat.R.id.ll_keyboard_buttons);
        if (row != null) {
            row.setVisibility(GONE);
        }
        reset();
    }
}
