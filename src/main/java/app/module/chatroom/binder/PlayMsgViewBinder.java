/*
 * Binds the rows of a game room's message list. Every method except bindGameSystemNotify passes
 * its call unchanged to ChatRoomMsgViewBinder, so those rows look as they do on the public screen,
 * and release is passed on the same way. bindGameSystemNotify reads the notify bean from the
 * message, shows its icon as the avatar and joins the titles of its lines into the content.
 */
package app.module.chatroom.binder;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;

/**
 * The rows of a game room's message list (ChatRoomPlayMessageAdapter): the same messages as the
 * public screen, plus the game's system notices (type 101).
 */
public final class PlayMsgViewBinder {
    private PlayMsgViewBinder() {
    }

    public static void release() {
        ChatRoomMsgViewBinder.release();
    }

    public static void bindText(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindText(fragment, holder, bean);
    }

    public static void bindUserInto(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindUserInto(fragment, holder, bean);
    }

    public static void bindCommonHighlight(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindCommonHighlight(fragment, holder, bean);
    }

    public static void bindGift(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindGift(fragment, holder, bean);
    }

    public static void bindBigEmoji(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindBigEmoji(fragment, holder, bean);
    }

    public static void bindRedPacketTips(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindRedPacketTips(fragment, holder, bean);
    }

    public static void bindOfficialTips(Context context, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindOfficialTips(context, holder, bean);
    }

    public static void bindSysNotify(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgViewBinder.bindSysNotify(fragment, holder, bean);
    }

    /** Type 101: a notice of the game (its title and lines). */
    public static void bindGameSystemNotify(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomPlayGameSystemNotify notify = bean.getChatRoomPlayGameSystemNotify();
        // A message without a notify bean clears and hides the content view, so no text from the
        // recycled row is left showing.
        if (notify == null) {
            MsgRow.content(holder, "");
            return;
        }
        // An empty icon shows the default avatar, and the long press on the avatar is registered
        // either way.
        MsgRow.avatar(holder, notify.getIcon());
        StringBuilder text = new StringBuilder();
        // Titles are appended with no separator, and null entries and null titles are skipped:
        // titles "A" and "B" give "AB".
        if (notify.getMsgs() != null) {
            for (ChatRoomPlayGameSystemNotify.Msg msg : notify.getMsgs()) {
                if (msg != null && msg.getTitle() != null) {
                    text.append(msg.getTitle());
                }
            }
        }
        // An empty builder (no lines, or none with a title) hides the content view, because
        // MsgRow.text treats empty text as absent.
        MsgRow.content(holder, text);
    }
}
