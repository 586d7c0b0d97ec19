/*
 * Static bind methods, one per kind of public-screen message, each pulling its part out of a
 * ChatRoomListMsgBean and writing it into the row through the MsgRow helpers for avatar, name,
 * content and gift. Several kinds share a method by delegating: fans text to plain text, fans and
 * mic gifts to gift, fans big emoji to big emoji, the highlight variants to the common highlight,
 * and fans team join to unjoin. When a message's own part is missing, most methods still write an
 * empty content. Only bindText and bindUserInto attach behaviour: a sender click handed to the
 * room screen, and an asynchronously built welcome icon.
 */
package app.module.chatroom.binder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.compare.FanstemMsg9127;
import com.evmebex.android.compare.FanstemMsg9128;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.VoiceBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomBuyFansBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCommonScreenMessage;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomSysNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomUserMsgNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomFollowRoomBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomOfficialTipsBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomSubscribeRoomBean;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.factory.helper.UserMedalTask;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.android.lib.utils.RxUtils;
import app.core.user.UserSession;

import static app.module.chatroom.binder.MsgRow.join;
import static app.module.chatroom.binder.MsgRow.nz;

/**
 * Binds one message of the room's public screen into its row (ChatRoomMsgListAdapter2 picks the
 * row by the message's item type): the sender's avatar and name where the row has them, and the
 * message text. The fragment is the room screen showing the list (may be null).
 */
public final class ChatRoomMsgViewBinder {
    /**
     * No instances; every member is static.
     */
    private ChatRoomMsgViewBinder() {
    }

    /** Lets go of what the rows hold (the list is going away). */
    public static void release() {
        // rows keep no shared state: images are bound to their views and end with them
    }

    // ---- type 1: the official tip at the top of the screen
    public static void bindOfficialTips(Context context, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomOfficialTipsBean tips = bean.getChatRoomOfficialTipsBean();
        // The content call is made even with no tip, so each bind overwrites the row's text.
        MsgRow.content(holder, tips == null ? "" : tips.getContent());
    }

    // ---- type 2: a user's text
    public static void bindText(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgBean msg = bean.getChatRoomMsgBean();
        if (msg == null) {
            MsgRow.content(holder, "");
            // Without a message only the content is written; avatar and name are left as the view
            // had them.
            return;
        }
        MsgRow.avatar(holder, msg.getAvatar());
        MsgRow.name(holder, msg.getUserName());
        MsgRow.content(holder, msg.getContent());
        View avatar = holder.getView(R.id.civAvatar);
        // The click is wired only when the list sits in a ChatRoomFragment; with another fragment
        // or null no listener is set.
        if (avatar != null && fragment instanceof ChatRoomFragment) {
            // the sender's avatar: the room screen's click on a user's text (2) opens the sender's card
            avatar.setOnClickListener(v -> ((ChatRoomFragment) fragment).onMsgItemClick(bean, 2, 2, 1));
        }
    }

    /**
     * Fans text rows bind exactly like plain text rows.
     */
    public static void bindFansText(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        bindText(fragment, holder, bean);
    }

    // ---- type 3: "subscribe to this room"
    public static void bindSubscribeRoom(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomSubscribeRoomBean msg = bean.getChatRoomSubscribeRoomBean();
        // Type 1 means already subscribed; any other type, or no message, shows the invitation
        // text.
        boolean subscribed = msg != null && msg.getType() == 1;
        MsgRow.content(holder, subscribed ? "已订阅" : "订阅房间，开播不错过");
    }

    // ---- type 4: a voice message
    public static void bindVoice(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgBean msg = bean.getChatRoomMsgBean();
        if (msg == null) {
            MsgRow.content(holder, "");
            return;
        }
        VoiceBean voice = msg.getRecording();
        MsgRow.avatar(holder, msg.getAvatar());
        MsgRow.name(holder, msg.getUserName());
        // The duration gets a trailing quote mark, e.g. "12" shows as [语音] 12"; an empty duration
        // leaves only the prefix.
        MsgRow.content(holder, "[语音] " + (voice == null || TextUtils.isEmpty(voice.getDuration()) ? "" : voice.getDuration() + "\""));
    }

    // ---- type 5: someone came in; another user's line ends with the welcome icon (a tap greets them)
    public static void bindUserInto(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomIntoOutBean into = bean.getChatRoomIntoRoomBean();
        if (into == null) {
            MsgRow.content(holder, "");
            return;
        }
        // Takes the first non-empty of enter_desc, desc and the fixed entry text.
        String desc = !TextUtils.isEmpty(into.getEnter_desc()) ? into.getEnter_desc()
                : !TextUtils.isEmpty(into.getDesc()) ? into.getDesc() : "进入了房间";
        MsgRow.avatar(holder, into.getAvatar());
        MsgRow.name(holder, into.getUsername());
        MsgRow.content(holder, join(nz(into.getUsername()), desc));
        View content = holder.getView(R.id.tv_content);
        if (content != null) {
            // The tag is cleared on each bind, so an icon task started for an earlier message of
            // this recycled view finds a different tag and drops its result.
            content.setTag(null);
        }
        // The welcome icon is built only for a RainbowTextView row, for an entry that hasn't been
        // clicked yet, and not for the user's own entry.
        if (content instanceof RainbowTextView && !into.isClickState() && !UserSession.isMe(into.getUserId())) {
            content.setTag(into);
            // Copies the text just set before the task starts, so the icon is added to this
            // message's text.
            SpannableStringBuilder text = new SpannableStringBuilder(((RainbowTextView) content).getText());
            // the icon is drawn on the main thread while this task waits for it
            RxUtils.io(null, new RxUtils.RxSimpleTask<SpannableStringBuilder>() {
                @Override
                public SpannableStringBuilder doSth(Object... args) {
                    return UserMedalTask.INSTANCE.setWelcomeIcon(text, 0, into);
                }

                @Override
                public void onNext(SpannableStringBuilder result) {
                    // Applied only if the view still shows this entry and it still hasn't been
                    // clicked; otherwise the result is dropped.
                    if (content.getTag() == into && !into.isClickState()) {
                        ((RainbowTextView) content).setSpannableText(result, 0, 0);
                        ((RainbowTextView) content).setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            });
        }
    }

    // ---- type 6: a gift
    public static void bindGift(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomReceiveGiftBean gift = bean.getChatRoomGiftsBean();
        // A gift row without gift data shows empty content only.
        if (gift == null) {
            MsgRow.content(holder, "");
            return;
        }
        MsgRow.avatar(holder, gift.getSenderAvatar());
        MsgRow.name(holder, gift.getSender_name());
        // Reads as sender, the gift word, receiver and gift name, with the receiver chosen by
        // receiverOf.
        MsgRow.content(holder, join(nz(gift.getSender_name()), "送给", receiverOf(gift), nz(gift.getGiftName())));
        GiftEntity entity = gift.getGiftEntity();
        // Prefers the tbl_https icon and falls back to tbl; a missing gift entity gives no icon.
        String icon = entity == null ? null : (!TextUtils.isEmpty(entity.getTbl_https()) ? entity.getTbl_https() : entity.getTbl());
        String num = gift.getGift_num();
        // The count gets an "x" prefix, e.g. "3" gives "x3"; an empty count gives empty text.
        MsgRow.gift(holder, icon, TextUtils.isEmpty(num) ? "" : "x" + num);
    }

    public static void bindFansGift(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        bindGift(fragment, holder, bean);
    }

    public static void bindLianMaiGift(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        bindGift(fragment, holder, bean);
    }

    /**
     * Receiver label in this order: the all-seat label when the gift went to every seat, then
     * receiver_name, then the receiver user's name, else empty text.
     */
    static String receiverOf(ChatRoomReceiveGiftBean gift) {
        if (gift.isAllSeat()) {
            return "全麦";
        }
        if (!TextUtils.isEmpty(gift.getReceiver_name())) {
            return gift.getReceiver_name();
        }
        UserInfoBean receiver = gift.getReceiver();
        return receiver == null ? "" : nz(receiver.getUsername());
    }

    // ---- type 7: a match pick (guess who likes whom)
    public static void bindMatchGbxd(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        MatchUserSelectInfo info = bean.getMatchUserSelectInfo();
        // Publisher name, the pick word, then the picked user's name; empty when there is no pick
        // info.
        MsgRow.content(holder, info == null ? "" : join(nz(info.getPublishedUserName()), "选择了", nz(info.getLoveUserName())));
    }

    // ---- type 8: a big emoji
    public static void bindBigEmoji(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgBean msg = bean.getChatRoomMsgBean();
        if (msg == null) {
            MsgRow.content(holder, "");
            return;
        }
        MsgRow.avatar(holder, msg.getAvatar());
        MsgRow.name(holder, msg.getUserName());
        String content = msg.getContent();
        // Content counts as an image address when it starts with http, file: or assets:; https
        // addresses match the http prefix.
        boolean isImage = content != null && (content.startsWith("http") || content.startsWith("file:") || content.startsWith("assets:"));
        // A non-image puts a null image into the gift slot.
        MsgRow.gift(holder, isImage ? content : null, "");
        // For an image the text is empty; otherwise the static content is shown unless it is
        // empty, in which case the raw content is.
        MsgRow.content(holder, isImage ? "" : nz(msg.getStaticContent()).isEmpty() ? content : msg.getStaticContent());
    }

    public static void bindFansBigEmoji(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        bindBigEmoji(fragment, holder, bean);
    }

    // ---- type 9: a red packet was sent
    public static void bindRedPacketTips(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        RedPacketPushBean push = bean.getRedPacketPushBean();
        // A missing push, red package or user leaves the sender part empty.
        UserInfoBean user = push == null || push.getRed_package() == null ? null : push.getRed_package().getUser_info();
        String sender = user == null ? "" : nz(user.getUsername());
        MsgRow.content(holder, join(sender, "发了一个红包，快去抢吧"));
    }

    // ---- type 10: someone joined the host's fans team
    public static void bindBuyFans(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomBuyFansBean fans = bean.getChatRoomBuyFansBean();
        if (fans == null) {
            MsgRow.content(holder, "");
            return;
        }
        UserInfoBean user = fans.getUser();
        // A missing user gives no avatar and an empty name, while the content still names the fans
        // team's host.
        MsgRow.avatar(holder, user == null ? null : user.getAvatar());
        MsgRow.name(holder, user == null ? "" : user.getUsername());
        MsgRow.content(holder, join(user == null ? "" : nz(user.getUsername()), "加入了", nz(fans.getCompereName()) + "的粉丝团"));
    }

    // ---- type 11: a system notice
    public static void bindSysNotify(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomSysNotify notify = bean.getChatRoomSysNotify();
        // The content followed by its highlight part.
        MsgRow.content(holder, notify == null ? "" : join(nz(notify.getContent()), nz(notify.getHighlight())));
    }

    // ---- type 13: a gift's crit
    public static void bindCritSysNotify(Context context, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomCritNotify crit = bean.getChatRoomCritNotify();
        // The multiple and award are appended as they are, e.g. multiple 5 and award 100 put 5 and
        // 100 into the closing clause.
        MsgRow.content(holder, crit == null ? "" : join(nz(crit.getUserName()), "送出的", nz(crit.getGiftName()),
                "触发" + crit.getMultiple() + "倍暴击，获得" + crit.getAward()));
    }

    // ---- type 14: a notice about a user
    public static void bindUserNotify(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomUserMsgNotify notify = bean.getChatRoomUserMsgNotify();
        if (notify == null) {
            MsgRow.content(holder, "");
            return;
        }
        // This row sets a name and content but no avatar.
        MsgRow.name(holder, notify.getUserName());
        MsgRow.content(holder, notify.getContent());
    }

    // ---- types 16, 19, 20: a screen message with highlights
    public static void bindCommonHighlight(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomCommonScreenMessage msg = bean.getChatRoomCommonScreenMessage();
        if (msg == null) {
            MsgRow.content(holder, "");
            return;
        }
        UserInfoBean sender = msg.getSender();
        // Avatar and name come from the sender; a missing sender gives no avatar and an empty
        // name.
        MsgRow.avatar(holder, sender == null ? null : sender.getAvatar());
        MsgRow.name(holder, sender == null ? "" : sender.getUsername());
        MsgRow.content(holder, msg.getContent());
    }

    public static void bindCommonHighlightUser(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        bindCommonHighlight(fragment, holder, bean);
    }

    public static void bindCommonHighlightExt(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        bindCommonHighlight(fragment, holder, bean);
    }

    // ---- type 102: the room notice
    public static void bindNotice(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomMsgBean msg = bean.getChatRoomMsgBean();
        // The name slot carries the notice title and the content slot its body.
        MsgRow.name(holder, msg == null ? "" : msg.getNoticeTitle());
        MsgRow.content(holder, msg == null ? "" : msg.getNoticeContent());
    }

    // ---- type 18: a song was requested
    public static void bindVod(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomVodBean vod = bean.getChatRoomVodBean();
        // The song name is wrapped in the marks 《》.
        MsgRow.content(holder, vod == null ? "" : join(nz(vod.getOwner()), "点了一首", "《" + nz(vod.getSong()) + "》"));
    }

    // ---- types 103-105: fans team messages
    public static void bindFansTeamUnjoin(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        FanstemMsg9128 msg = bean.getFanstemMsg9128();
        // Avatar and both text parts of the FanstemMsg9128; no name is set for this row.
        MsgRow.avatar(holder, msg == null ? null : msg.getAvatar());
        MsgRow.content(holder, msg == null ? "" : join(nz(msg.getText()), nz(msg.getText_2())));
    }

    public static void bindFansTeamJoin(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        bindFansTeamUnjoin(fragment, holder, bean);
    }

    public static void bindFansTeamText(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        // Reads FanstemMsg9127, unlike the join rows, and fills avatar and name from its sender.
        FanstemMsg9127 msg = bean.getFanstemMsg9127();
        if (msg == null) {
            MsgRow.content(holder, "");
            return;
        }
        UserInfoBean sender = msg.getSender();
        MsgRow.avatar(holder, sender == null ? null : sender.getAvatar());
        MsgRow.name(holder, sender == null ? "" : sender.getUsername());
        MsgRow.content(holder, msg.getContent());
    }

    // ---- type 106: "follow the room"
    public static void bindFollowGuide(Fragment fragment, BaseViewHolder holder, ChatRoomListMsgBean bean) {
        ChatRoomFollowRoomBean follow = bean.getChatRoomFollowRoomBean();
        if (follow == null) {
            MsgRow.content(holder, "");
            return;
        }
        MsgRow.avatar(holder, follow.getAvatar());
        MsgRow.name(holder, follow.getUsername());
        // An empty or null text falls back to the fixed follow prompt.
        MsgRow.content(holder, TextUtils.isEmpty(follow.getText()) ? "关注房间，下次再来" : follow.getText());
        View button = holder.getView(R.id.tv_follow);
        // The follow button is made visible when the row has one.
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }
}
