package core.app.room.ui.newplay.sud.game.manager;

import android.view.View;

import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

/**
 * Lets a SUD game switch the room's big-expression button: whether it can be tapped and whether it
 * shows (a room without the button is left as it is).
 */
public final class EmoticonsBinder {
    private EmoticonsBinder() {
    }

    public static void setEnabled(ChatRoomFragment fragment, boolean enabled) {
        if (fragment != null && fragment.bigEmojiButton != null) {
            fragment.bigEmojiButton.setEnabled(enabled);
        }
    }

    public static void setVisible(ChatRoomFragment fragment, boolean visible) {
        if (fragment != null && fragment.bigEmojiButton != null) {
            fragment.bigEmojiButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
