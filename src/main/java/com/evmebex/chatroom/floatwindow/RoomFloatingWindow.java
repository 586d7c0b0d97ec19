package com.evmebex.chatroom.floatwindow;

import android.app.Activity;

import com.evmebex.android.lib.floatingview.chatroom.FloatingView;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.floating.FloatingWindow;

/** The room shrunk to its bubble (ChatRoomFloatingView), shown over the app's screens while the user is in a room. */
public class RoomFloatingWindow implements FloatingWindow {
    @Override
    public void show(Activity activity) {
        if (activity != null && ChatRoomManager.getInstance().isInRoom()) {
            FloatingView.get().showFloatview(new ChatRoomFloatingView(activity));
        }
    }
}
