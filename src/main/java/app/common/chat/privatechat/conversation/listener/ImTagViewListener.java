package app.common.chat.privatechat.conversation.listener;

import com.evmebex.android.room.im.view.IMTagBean;

/**
 * The tag bar of the room's private chats: a tag (one chat partner) was picked, or the bar was
 * dragged; the room chat list asks to switch tabs.
 */
public interface ImTagViewListener {
    void onTagSelected(IMTagBean bean);

    void onTagDragged(boolean isMoved);

    /** The room chat list asks to switch tabs (false: back to the private chat). */
    default void onTabSwitch(boolean toRoom) {
    }
}
