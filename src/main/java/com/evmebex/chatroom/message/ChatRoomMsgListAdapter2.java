/*
 * Binds chat-room message rows in a RecyclerView, choosing one layout and one binder for each
 * numeric message view type. The two-argument constructor registers a layout for each type,
 * choosing variants for some types by the host fragment's subclass. convert later dispatches on
 * the holder's view type to the matching static binder, passing the fragment or the adapter's
 * context. Before each bind, convert resets visibility, height and a right margin that depends on
 * the fragment's state. A payload rebind restyles subscribe-room rows from ChatMessageManager's
 * message list, and release forwards to the binder's shared cleanup.
 */
package com.evmebex.chatroom.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomSubscribeRoomBean;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4FansFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4LianMaiFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import core.chat.room.message.ChatMessageManager;
import app.module.chatroom.binder.ChatRoomMsgViewBinder;
import app.module.chatroom.binder.GiftBoxMsgBinder;
import app.module.chatroom.binder.SurpriseMsgBinder;

import java.util.List;

public class ChatRoomMsgListAdapter2 extends BaseMultiItemQuickAdapter<ChatRoomListMsgBean, BaseViewHolder> {

    /**
     * Host fragment, set only by the two-argument constructor; while it is null, convert uses a
     * zero right margin and every binder that takes it receives null.
     */
    public ChatRoomFragment fragment;

    /**
     * Registers no item types, so a subclass using this constructor must add a layout for every
     * view type it shows.
     */
    public ChatRoomMsgListAdapter2(List<ChatRoomListMsgBean> data) {
        super(data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomListMsgBean bean) {

        // Null holders or beans are skipped entirely, so such rows keep whatever the previous
        // binding left.
        if (null != baseViewHolder && bean != null) {
            // Any exception from the layout reset or a binder is printed and swallowed, so one bad
            // message leaves its row partly bound instead of stopping the list.
            try {
                int type = baseViewHolder.getItemViewType();
                // The cast assumes the item view sits in a RecyclerView; when there are no params
                // the reset is skipped but binding still runs.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) baseViewHolder.itemView.getLayoutParams();
                if (layoutParams != null) {
                    // Visibility, margin and height are set on every bind because holders are
                    // recycled, and values left from the previous message would otherwise carry
                    // over.
                    baseViewHolder.itemView.setVisibility(View.VISIBLE);
                    // The 80 dp right gap is kept only while the fragment exists, is alive and can
                    // send messages; in every other case the row reaches the edge.
                    if (fragment != null && fragment.isAlived() && fragment.canSendMessage()) {
                        layoutParams.rightMargin = DensityUtil.dip2px(80);
                    } else {
                        layoutParams.rightMargin = DensityUtil.dip2px(0);
                    }
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    baseViewHolder.itemView.setLayoutParams(layoutParams);
                }

                // View types match the layouts registered in the constructor.
                switch (type) {
                    // Types 1 and 13 are bound with the adapter's context, and every other handled
                    // type with the fragment.
                    case 1:
                        ChatRoomMsgViewBinder.bindOfficialTips(mContext, baseViewHolder, bean);
                        break;
                    case 2:
                        // Types 2, 6 and 8 pick their binder with the same fragment subclass
                        // checks that the constructor uses to pick their layouts, so change both
                        // together.
                        if (fragment instanceof ChatRoom4FansFragment) {
                            ChatRoomMsgViewBinder.bindFansText(fragment, baseViewHolder, bean);
                        } else {
                            ChatRoomMsgViewBinder.bindText(fragment, baseViewHolder, bean);
                        }
                        break;
                    case 3:
                        ChatRoomMsgViewBinder.bindSubscribeRoom(fragment, baseViewHolder, bean);
                        break;
                    case 4:
                        ChatRoomMsgViewBinder.bindVoice(fragment, baseViewHolder, bean);
                        break;
                    case 5:
                        ChatRoomMsgViewBinder.bindUserInto(fragment, baseViewHolder, bean);
                        break;
                    case 6:
                        // The fans fragment is tested first, then the LianMai one; any other
                        // fragment, or null, falls through to the default gift binder.
                        if (fragment instanceof ChatRoom4FansFragment) {
                            ChatRoomMsgViewBinder.bindFansGift(fragment, baseViewHolder, bean);
                        } else if (fragment instanceof ChatRoom4LianMaiFragment) {
                            ChatRoomMsgViewBinder.bindLianMaiGift(fragment, baseViewHolder, bean);
                        } else {
                            ChatRoomMsgViewBinder.bindGift(fragment, baseViewHolder, bean);
                        }
                        break;
                    case 7:
                        ChatRoomMsgViewBinder.bindMatchGbxd(fragment, baseViewHolder, bean);
                        break;
                    case 8:
                        if (fragment instanceof ChatRoom4FansFragment) {
                            ChatRoomMsgViewBinder.bindFansBigEmoji(fragment, baseViewHolder, bean);
                        } else {
                            ChatRoomMsgViewBinder.bindBigEmoji(fragment, baseViewHolder, bean);
                        }
                        break;
                    case 9:
                        ChatRoomMsgViewBinder.bindRedPacketTips(fragment, baseViewHolder, bean);
                        break;
                    case 10:
                        ChatRoomMsgViewBinder.bindBuyFans(fragment, baseViewHolder, bean);
                        break;
                    case 11:
                        ChatRoomMsgViewBinder.bindSysNotify(fragment, baseViewHolder, bean);
                        break;
                    case 12:
                        GiftBoxMsgBinder.bind(fragment, baseViewHolder, bean);
                        break;
                    case 13:
                        ChatRoomMsgViewBinder.bindCritSysNotify(mContext, baseViewHolder, bean);
                        break;
                    case 14:
                        ChatRoomMsgViewBinder.bindUserNotify(fragment, baseViewHolder, bean);
                        break;
                    case 15:
                        SurpriseMsgBinder.bind(fragment, baseViewHolder, bean);
                        break;
                    case 16:
                        ChatRoomMsgViewBinder.bindCommonHighlight(fragment, baseViewHolder, bean);
                        break;
                    case 18:
                        ChatRoomMsgViewBinder.bindVod(fragment, baseViewHolder, bean);
                        break;
                    case 19:
                        ChatRoomMsgViewBinder.bindCommonHighlightUser(fragment, baseViewHolder, bean);
                        break;
                    case 20:
                        ChatRoomMsgViewBinder.bindCommonHighlightExt(fragment, baseViewHolder, bean);
                        break;
                    case 102:
                        ChatRoomMsgViewBinder.bindNotice(fragment, baseViewHolder, bean);
                        break;
                    case 103:
                        ChatRoomMsgViewBinder.bindFansTeamUnjoin(fragment, baseViewHolder, bean);
                        break;
                    case 104:
                        ChatRoomMsgViewBinder.bindFansTeamJoin(fragment, baseViewHolder, bean);
                        break;
                    case 105:
                        ChatRoomMsgViewBinder.bindFansTeamText(fragment, baseViewHolder, bean);
                        break;
                    case 106:
                        ChatRoomMsgViewBinder.bindFollowGuide(fragment, baseViewHolder, bean);
                        break;
                    default:
                        // Types with no case here, such as 101 with its empty layout, get no
                        // content binding.
                        AppUtils.isDebugable();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the binder's static state is released; the adapter's data and fragment reference stay
     * as they are.
     */
    public void release() {
        ChatRoomMsgViewBinder.release();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Clearing the animation as the row leaves the window stops it from running on into the
        // recycled view's next message.
        if (holder.itemView.getAnimation() != null) {
            holder.itemView.clearAnimation();
        }

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Each addItemType maps a view type to the layout that is inflated for it; a type with no case
     * in convert, such as 101, is still inflated but never bound.
     */
    public ChatRoomMsgListAdapter2(ChatRoomFragment fragment, List<ChatRoomListMsgBean> data) {
        super(data);
        this.fragment = fragment;
        addItemType(1, R.layout.item_chatroom_msg_official_tips_new);
        // The fragment's subclass is checked once here, so a fragment switched later does not
        // change the layouts already registered.
        if (fragment instanceof ChatRoom4FansFragment) {
            addItemType(2, R.layout.item_chatroom_fans_msg_receive_new);
        } else {
            addItemType(2, R.layout.item_chatroom_msg_receive_new);
        }
        addItemType(4, R.layout.item_chatroom_msg_receive_voice);
        addItemType(5, R.layout.item_chatroom_msg_into_new);
        if (fragment instanceof ChatRoom4FansFragment) {
            addItemType(6, R.layout.item_chatroom_msg_send_gifts_new_fans);
        } else if (fragment instanceof ChatRoom4LianMaiFragment) {
            addItemType(6, R.layout.item_chatroom_msg_send_gifts_new_1v1);
        } else {
            addItemType(6, R.layout.item_chatroom_msg_send_gifts_new);
        }
        addItemType(3, R.layout.item_chatroom_msg_subscribe_room_new);
        addItemType(7, R.layout.item_chatroom_msg_match_gbxd_new);
        if (fragment instanceof ChatRoom4FansFragment) {
            addItemType(8, R.layout.item_chatroom_fans_msg_big_emoji_receive_new);
        } else {
            addItemType(8, R.layout.item_chatroom_msg_big_emoji_receive_new);
        }
        addItemType(9, R.layout.item_chatroom_msg_red_packet_tips_new);
        addItemType(10, R.layout.item_chatroom_msg_buy_fans_new);
        addItemType(11, R.layout.item_chatroom_msg_sys_notify_new);
        addItemType(12, R.layout.item_chatroom_msg_gift_box_new);
        addItemType(13, R.layout.item_chatroom_msg_crit_sys_notify);
        addItemType(14, R.layout.item_chatroom_msg_user_notify);
        addItemType(15, R.layout.item_chatroom_msg_surprise_notify);
        addItemType(101, R.layout.item_chatroom_msg_empty_new);
        addItemType(16, R.layout.item_chatroom_msg_common_highlight_new);
        addItemType(19, R.layout.item_chatroom_msg_common_highlight_user);
        addItemType(20, R.layout.item_chatroom_msg_common_highlight_ext);
        addItemType(102, R.layout.item_chatroom_msg_notice);
        addItemType(18, R.layout.item_chatroom_msg_vod_new);
        addItemType(103, R.layout.item_chatroom_msg_fanstem_unjoin);
        addItemType(104, R.layout.item_chatroom_msg_fanstem_join);
        addItemType(105, R.layout.item_chatroom_msg_fanstem_text);
        addItemType(106, R.layout.item_chatroom_msg_follow_guide);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base call binds the row first; the payload branch below only adds the subscribe
        // restyle.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            // Reads ChatMessageManager's list, not this adapter's data, so the same index is taken
            // to mean the same message in both.
            List<ChatRoomListMsgBean> msgs
                    = ChatMessageManager.getInstance().getMessages();
            if (msgs == null) return;

            int size = msgs.size();
            // Example: with 5 managed messages, position 5 or higher returns without change, and
            // so does an empty list.
            if (size == 0 || position >= size) return;
            ChatRoomListMsgBean msgBean = msgs.get(position);
            if (msgBean != null) {
                ChatRoomSubscribeRoomBean msg = msgBean.getChatRoomSubscribeRoomBean();
                // Any subscribe-room bean switches tv_content to the unsubscribe label, background
                // and text colour, whatever its type value.
                if (msg != null) {
                    msg.getType();
                    LinearLayout linearLayout = holder.getView(R.id.subscribe_container);
                    TextView stateText = holder.getView(R.id.tv_content);
                    stateText.setBackgroundResource(R.drawable.room_unsubscribe_room_bg);
                    stateText.setText(R.string.chat_room_unsubscribe_room);
                    stateText.setTextColor(ResUtil.getColor(R.color.dark_btn_text));
                }
            }
        }
    }
}
