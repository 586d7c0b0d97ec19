/*
 * Binds chat messages for a play-mode room using its own smaller set of layouts and
 * PlayMsgViewBinder, and adds a long-press menu for copying or reporting text messages. It calls
 * the parent's one-argument constructor, which registers no layouts and leaves the parent's
 * fragment null, so it keeps its own fragment reference. A long press on a text row opens
 * ChatRoomMsgActionPopup, whose chosen action goes to ReportActionHandler. The handler either
 * copies the message content or opens a report dialog; the reason picked there is sent through
 * ChatRoomApi and, when room details are present, logged with EventTracker.
 */
package com.evmebex.chatroom.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.ClipboardUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomSubscribeRoomBean;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.widgets.ChatRoomMsgActionPopup;

import app.core.base.net.ApiRequest;
import app.module.chatroom.api.ChatRoomApi;
import modules.app.room.game.ChatRoomReportDialog;
import app.module.chatroom.helper.ApiRequestHelper;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.module.chatroom.binder.PlayMsgViewBinder;
import app.core.track.EventTracker;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ChatRoomPlayMessageAdapter extends ChatRoomMsgListAdapter2 {
    /**
     * Host fragment handed to every PlayMsgViewBinder call; the parent's fragment field stays null
     * for this adapter.
     */
    public ChatRoomFragment fragment2;

    public ChatRoomPlayMessageAdapter(ChatRoomFragment context, List<ChatRoomListMsgBean> data) {
        super(data);
        fragment2 = context;
        // Each type gets exactly one play layout here, with no choice by fragment subclass as in
        // the parent.
        addItemType(1, R.layout.item_chatroom_play_msg_official_tips_new);
        addItemType(2, R.layout.item_chatroom_play_msg_receive_new);
        addItemType(5, R.layout.item_chatroom_play_msg_into_new);
        addItemType(6, R.layout.item_chatroom_play_msg_send_gifts_new);

        // These types map to an empty layout and have no case in convert, so such messages take up
        // a row with nothing bound into it.
        addItemType(3, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(7, R.layout.item_chatroom_play_msg_empty_new);

        addItemType(8, R.layout.item_chatroom_play_msg_big_emoji_receive_new);
        addItemType(9, R.layout.item_chatroom_play_msg_red_packet_tips_new);
        addItemType(10, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(11, R.layout.item_chatroom_msg_sys_notify_new);
        addItemType(12, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(13, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(14, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(15, R.layout.item_chatroom_play_msg_empty_new);

        // Type 101 gets a game system notify layout and a binder here, while the parent gives it
        // an empty layout.
        addItemType(101, R.layout.item_chatroom_play_game_system_notify_new);
        // Types 16 and 19 share one layout and are handled by one binder call in convert.
        addItemType(16, R.layout.item_chatroom_play_msg_common_highlight_new);
        addItemType(19, R.layout.item_chatroom_play_msg_common_highlight_new);

        addItemType(18, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(102, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(103, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(104, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(105, R.layout.item_chatroom_play_msg_empty_new);
        addItemType(106, R.layout.item_chatroom_play_msg_empty_new);

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ChatRoomListMsgBean bean) {
        try {
            int type = baseViewHolder.getItemViewType();
            switch (type) {
                case 2:
                    PlayMsgViewBinder.bindText(fragment2, baseViewHolder, bean);

                    // The listener is set again on every bind so a recycled row's long press uses
                    // the message it now shows; its return value decides whether the press is
                    // consumed.
                    baseViewHolder.getView(R.id.chat_recevie_msg).setOnLongClickListener(view -> {
                        return showActionPopup(bean, view);
                    });
                    // Routes long presses on the avatar to the adapter's item-child long-click
                    // listener, as the gift and big-emoji cases do.
                    baseViewHolder.addOnLongClickListener(R.id.civAvatar);

                    break;
                case 101:
                    PlayMsgViewBinder.bindGameSystemNotify(fragment2, baseViewHolder, bean);
                    break;
                case 5:
                    PlayMsgViewBinder.bindUserInto(fragment2, baseViewHolder, bean);
                    break;
                case 16:
                case 19:
                    PlayMsgViewBinder.bindCommonHighlight(fragment2, baseViewHolder, bean);
                    break;
                case 6:
                    PlayMsgViewBinder.bindGift(fragment2, baseViewHolder, bean);

                    baseViewHolder.addOnLongClickListener(R.id.civAvatar);
                    break;
                case 8:
                    PlayMsgViewBinder.bindBigEmoji(fragment2, baseViewHolder, bean);

                    baseViewHolder.addOnLongClickListener(R.id.civAvatar);
                    break;
                case 9:
                    PlayMsgViewBinder.bindRedPacketTips(fragment2, baseViewHolder, bean);
                    break;
                case 1:
                    // Official tips are bound with the adapter's context instead of the fragment.
                    PlayMsgViewBinder.bindOfficialTips(mContext, baseViewHolder, bean);
                    break;
                case 11:
                    PlayMsgViewBinder.bindSysNotify(fragment2, baseViewHolder, bean);
                    break;
                default:
                    AppUtils.isDebugable();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        PlayMsgViewBinder.release();
    }

    /**
     * Returns false when the item has no chat message bean, so the long press is not consumed;
     * otherwise it shows the popup above the pressed view and returns true.
     */
    private boolean showActionPopup(ChatRoomListMsgBean item, View anchor) {
        if (item.getChatRoomMsgBean() == null) {
            return false;
        }
        ChatRoomMsgActionPopup popup = new ChatRoomMsgActionPopup(anchor.getContext(),
                item.getChatRoomMsgBean());
        // A new handler holding this item is made for each popup, so the action always refers to
        // the pressed message.
        popup.setActionListener(new ReportActionHandler(item));
        popup.showAbove(anchor);
        return true;
    }

    /**
     * Both static helpers return the adapter's mContext; the inner handler uses one for the report
     * dialog and the other for the API request.
     */
    public static Context contextOfReport(ChatRoomPlayMessageAdapter adapter) {
        return adapter.mContext;
    }

    public static Context contextOfAdapter(ChatRoomPlayMessageAdapter adapter) {
        return adapter.mContext;
    }


    /**
     * Receives the popup's chosen action for one message and carries out copying or reporting for
     * that message.
     */
    public class ReportActionHandler implements Function1<ChatRoomMsgActionPopup.Action, Unit> {

        public ChatRoomListMsgBean msgBean;

        public ReportActionHandler(ChatRoomListMsgBean bean) {
            msgBean = bean;
        }

        @Override
        public Unit invoke(ChatRoomMsgActionPopup.Action action) {
            if (action == ChatRoomMsgActionPopup.Action.Copy
                    && msgBean.getChatRoomMsgBean() != null
                    && msgBean.getChatRoomMsgBean().getContent() != null) {
                ClipboardUtils.copy(msgBean.getChatRoomMsgBean().getContent());
                ToastUtil.s(R.string.a_0925);
            } else if (action == ChatRoomMsgActionPopup.Action.Report
                    && msgBean.getChatRoomMsgBean() != null
                    && msgBean.getChatRoomMsgBean().getUserId() != 0) {
                // The dialog gets the adapter context and a flag of true, and its item callback
                // forwards the chosen position to onReportItemSelected.
                new ChatRoomReportDialog(contextOfAdapter(ChatRoomPlayMessageAdapter.this), true, (view, position, bundleData) -> {
                    onReportItemSelected(view, position, bundleData);
                });
            }

            return null;
        }

        /**
         * The bean and user id are checked again because this runs later, from the dialog
         * callback, not from the popup.
         */
        private void onReportItemSelected(View view, int position, BundleData bundleData) {
            if (msgBean == null
                    || msgBean.getChatRoomMsgBean() == null
                    || msgBean.getChatRoomMsgBean().getUserId() == 0) {
                return;
            }
            // The reason text is taken at position minus 14: position 14 picks the first entry of
            // the report list and 15 the second.
            String[] stringArray = ResUtil.getStringArray(R.array.chatroomReportList);
            reportMessage(contextOfReport(ChatRoomPlayMessageAdapter.this),
                    ChatRoomManager.getInstance().getRoomId(),
                    msgBean.getChatRoomMsgBean().getUserId(),
                    msgBean.getChatRoomMsgBean().getContent(),
                    stringArray[position - 14]);
        }

        /**
         * Sends the report for the given room, user and content; success shows a fixed
         * confirmation toast and failure shows the error message from the response.
         */
        public void reportMessage(Context context, long rid, long repUserID, String rescontent, String reason) {
            ChatRoomApi
                    .getInstance()
                    .reportMessage(
                            ApiRequestHelper.fromContext(context),
                            rid,
                            repUserID,
                            rescontent,
                            reason,
                            new ApiRequest<>(
                                    null,
                                    response -> ToastUtil.showToast(ResUtil.getString(R.string.chat_room_report_committed)),
                                    e -> ToastUtil.showToast(e.getErrorMsg()))
                    );
            // Tracking needs room info, its room and a non-empty title; when any is missing the
            // report is still sent but nothing is logged.
            if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null && !StringUtils.isEmptyOrNullStr(ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle())) {
                // The event is sent right after the request is issued, whether or not the request
                // later succeeds.
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventId("roomoperation");
                eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                eventTracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
                eventTracker.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle());
                // The operation field always carries the same fixed label for reports.
                eventTracker.put("roomoperation", "其他");
                eventTracker.send();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Does not call the parent's implementation.
    }

    /**
     * super already ran the parent's payload handling with its size checks. This repeats the same
     * styling, and skips it when ChatMessageManager's list is null or holds fewer than
     * position + 1 items.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            List<ChatRoomListMsgBean> msgs
                    = ChatMessageManager.getInstance().getMessages();
            ChatRoomListMsgBean msgBean = (msgs != null && position >= 0 && position < msgs.size())
                    ? msgs.get(position) : null;
            if (msgBean != null) {
                ChatRoomSubscribeRoomBean msg = msgBean.getChatRoomSubscribeRoomBean();
                if (msg != null) {
                    msg.getType();
                    LinearLayout linearLayout = holder.getView(R.id.subscribe_container);
                    TextView stateText = holder.getView(R.id.tv_content);
                    stateText.setBackgroundResource(R.drawable.room_unsubscribe_room_bg);
                    stateText.setText(R.string.chat_room_unsubscribe_room);
                    stateText.setTextColor(ResUtil.getColor(R.color.dark_btn_text));
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }
}
