package app.common.feature.youth;

import com.evmebex.android.lib.floatingview.chatroom.FloatingView;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * What teenager mode takes away at once: the chat room the user is in (also its minimised float).
 */
public class TeenagerRestriction {
    private static final TeenagerRestriction INSTANCE = new TeenagerRestriction();

    public static TeenagerRestriction getInstance() {
        return INSTANCE;
    }

    public void apply() {
        FloatingView.get().hiddenFloatview();
        ChatRoomManager.getInstance().leave();
    }
}
