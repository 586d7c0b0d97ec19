/*
 * Fills a type-12 row on the public screen. When the message carries a received gift, it sets the
 * sender's avatar and name and shows the box text. If the box text is empty, it builds a line from
 * the sender name, a fixed phrase and the gift name. Without a gift, it shows only the surprise
 * bean's text.
 */
package app.module.chatroom.binder;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomSurpriseMsgBean;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;

import static app.module.chatroom.binder.MsgRow.join;
import static app.module.chatroom.binder.MsgRow.nz;

/** Type 12: what a gift box (a treasure box opened by a gift) gave, on the room's public screen. */
public final class GiftBoxMsgBinder {
    private GiftBoxMsgBinder() {
    }

    public static void bind(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomReceiveGiftBean gift = bean.getChatRoomGiftsBean();
        if (gift != null) {
            MsgRow.avatar(holder, gift.getSenderAvatar());
            MsgRow.name(holder, gift.getSender_name());
            // nz turns a null box text into "", so a missing and an empty text both lead to the
            // built line. join skips empty parts: with no gift name the line is just the sender
            // and the phrase.
            String box = nz(gift.getBoxMsg());
            MsgRow.content(holder, box.isEmpty()
                    ? join(nz(gift.getSender_name()), "打开礼物盒，获得", nz(gift.getGiftName()))
                    : box);
            return;
        }
        ChatRoomSurpriseMsgBean surprise = bean.getChatRoomSurpriseMsgBean();
        MsgRow.content(holder, surprise == null ? "" : surprise.getText());
    }
}
