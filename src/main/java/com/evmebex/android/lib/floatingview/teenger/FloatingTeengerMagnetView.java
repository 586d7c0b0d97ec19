/*
 * Adds no behaviour: its three constructors pass straight to FloatingMagnetView, so dragging,
 * snapping to the nearer edge and tap-as-click all come from there, under a type of its own for
 * the teen-mode window.
 */
package com.evmebex.android.lib.floatingview.teenger;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.android.lib.floatingview.chatroom.FloatingMagnetView;

/**
 * The draggable window of the teen-mode reminder (FloatingTeengerView shows it).
 */
public class FloatingTeengerMagnetView extends FloatingMagnetView {

    public FloatingTeengerMagnetView(Context context) {
        super(context);
    }

    public FloatingTeengerMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingTeengerMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
