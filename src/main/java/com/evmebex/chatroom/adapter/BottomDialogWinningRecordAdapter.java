/*
 * Fills each row of the treasure box's winning record list with the gift's name, the price text
 * and the creation time, all set as the strings the entity holds.
 */
package com.evmebex.chatroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomWinningRecordInfo;

/**
 * The treasure box's winning records: the gift won, its worth and when.
 */
public class BottomDialogWinningRecordAdapter
        extends BaseQuickAdapter<ChatRoomWinningRecordInfo.ChatRoomWinningRecordInner, BaseViewHolder> {

    public BottomDialogWinningRecordAdapter() {
        super(R.layout.item_bottom_dialog_winning_record);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomWinningRecordInfo.ChatRoomWinningRecordInner item) {
        helper.setText(R.id.tv_winning_record_name, item.getName());
        helper.setText(R.id.tv_winning_record_price, item.getPrice_desc());
        helper.setText(R.id.tv_winning_record_time, item.getCreate_time());
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position: unique within the list, but it follows the position rather
        // than the record once rows are inserted or reordered.
        return position;
    }
}
