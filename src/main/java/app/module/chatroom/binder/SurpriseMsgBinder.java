package app.module.chatroom.binder;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.cmd.bean.ChatRoomSurpriseMsgBean;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;

/** Type 15: a surprise (a treasure box prize, a lucky gift …) told on the room's public screen. */
public final class SurpriseMsgBinder {
    private SurpriseMsgBinder() {
    }

    public static void bind(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomSurpriseMsgBean surprise = bean.getChatRoomSurpriseMsgBean();
        MsgRow.content(holder, surprise == null ? "" : surprise.getText());
    }
}
