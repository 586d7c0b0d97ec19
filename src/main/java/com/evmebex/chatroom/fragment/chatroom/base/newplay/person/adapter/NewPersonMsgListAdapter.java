/*
 * Maps chat-message beans to row layouts by numeric item type and fills each row through static
 * NewPersonMsgConverter methods, picking a self or non-self variant from isSelf. The constructor
 * registers the type-to-layout pairs with BaseMultiItemQuickAdapter, and convert then dispatches
 * on the holder's view type. Types registered to the empty layout, other than 5, reach the default
 * branch, which only logs the type.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;

import app.core.chatroom.fragment.room.base.play.person.adapter.NewPersonMsgConverter;

import java.util.List;

public class NewPersonMsgListAdapter extends BaseMultiItemQuickAdapter<ChatRoomListMsgBean, BaseViewHolder> {

    /**
     * Chooses the self variant of each converter in convert; it stays false unless the
     * two-argument constructor sets it.
     */
    public boolean isSelf;

    /**
     * Several codes share one layout: 6, 11, 12 and 15 use the system-notify layout, and thirteen
     * codes, including 5, use the empty layout.
     */
    public NewPersonMsgListAdapter(List<ChatRoomListMsgBean> data) {
        super(data);
        addItemType(2, R.layout.item_newperson_msg_receive_new);
        addItemType(11, R.layout.item_newperson_msg_sys_notify_new);
        addItemType(6, R.layout.item_newperson_msg_sys_notify_new);
        addItemType(12, R.layout.item_newperson_msg_sys_notify_new);
        addItemType(15, R.layout.item_newperson_msg_sys_notify_new);
        addItemType(8, R.layout.item_new_person_msg_big_emoji_receive_new);
        addItemType(1, R.layout.item_newperson_msg_empty_new);
        addItemType(5, R.layout.item_newperson_msg_empty_new);
        addItemType(3, R.layout.item_newperson_msg_empty_new);
        addItemType(7, R.layout.item_newperson_msg_empty_new);
        addItemType(9, R.layout.item_newperson_msg_empty_new);
        addItemType(10, R.layout.item_newperson_msg_empty_new);
        addItemType(14, R.layout.item_newperson_msg_empty_new);
        addItemType(101, R.layout.item_newperson_msg_empty_new);
        addItemType(17, R.layout.item_newperson_msg_empty_new);
        addItemType(16, R.layout.item_newperson_msg_empty_new);
        addItemType(19, R.layout.item_newperson_msg_empty_new);
        addItemType(18, R.layout.item_newperson_msg_empty_new);
        addItemType(13, R.layout.item_newperson_msg_empty_new);

    }

    public NewPersonMsgListAdapter(boolean isSelf, List<ChatRoomListMsgBean> data) {
        // Runs the single-argument constructor first, so every layout is registered before isSelf
        // is assigned.
        this(data);
        this.isSelf = isSelf;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomListMsgBean chatMessage) {
        // Returns early despite the annotation, so a missing holder or bean leaves the row
        // unbound.
        if (baseViewHolder == null || chatMessage == null) {
            return;
        }

        switch (baseViewHolder.getItemViewType()) {

            case 2:
                if (isSelf) {
                    NewPersonMsgConverter.convertReceiveTextSelf(baseViewHolder, chatMessage);
                } else {
                    NewPersonMsgConverter.convertReceiveText(baseViewHolder, chatMessage);
                }
                break;
            case 11:
                if (isSelf) {
                    NewPersonMsgConverter.convertSysNotifySelf(baseViewHolder, chatMessage);
                } else {
                    NewPersonMsgConverter.convertSysNotify(baseViewHolder, chatMessage);
                }
                break;
            case 6:
            case 12:
            case 15:
                if (isSelf) {
                    // The boolean argument equals isSelf in each branch, so the two calls differ
                    // in both the method and the flag.
                    NewPersonMsgConverter.convertNotifySelf(true, baseViewHolder, chatMessage);
                } else {
                    NewPersonMsgConverter.convertNotify(false, baseViewHolder, chatMessage);
                }
                break;
            case 5:
                NewPersonMsgConverter.convertEmpty(baseViewHolder, chatMessage);
                break;
            case 8:
                // Big emoji uses one converter that takes isSelf as an argument instead of
                // separate self and non-self methods.
                NewPersonMsgConverter.convertBigEmoji(isSelf, baseViewHolder, chatMessage);
                break;
            // Every empty-layout code except 5 lands here, so those rows show the inflated layout
            // unchanged and only the type is logged.
            default:
                LogUtils.e("=====", "" + baseViewHolder.getItemViewType());
                break;
        }

    }

}
