package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.core.chatroom.seat.GameSeatAdapter;

/**
 * Common parent of the bomb-cat seat rows (waiting room, team mode, personal mode, in-game ring).
 * The seat slots, seat map, click listeners and position lookups come from {@link SeatsLayout};
 * each subclass inflates its own layout in init() and lays the seats out its own way.
 */
public class SeatsLayout4BaseCatGame extends SeatsLayout implements GameSeatAdapter {

    public SeatsLayout4BaseCatGame(Context context) {
        super(context);
    }

    public SeatsLayout4BaseCatGame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4BaseCatGame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayout4BaseCatGame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
