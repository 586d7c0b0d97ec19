/*
 * Binds the users of the room's bottom-sheet ranking to the shared rank row, showing place by list
 * position, nickname, charm value and a circular avatar.
 */
package com.evmebex.chatroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * The ranking of the room's bottom sheet: place, avatar, name and charm value.
 */
public class ChatRoomRankingListAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {

    public ChatRoomRankingListAdapter() {
        super(R.layout.item_chat_room_rank_user);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity item) {
        // Place counts data rows only: with two headers, adapter position 2 shows place 1.
        helper.setText(R.id.tv_rank_place, String.valueOf(helper.getAdapterPosition() - getHeaderLayoutCount() + 1));
        helper.setText(R.id.tv_rank_name, item.getNickName());
        // The charm value is set as given, with no fallback when it is missing.
        helper.setText(R.id.tv_rank_value, item.getCharm());
        ImageView avatar = helper.getView(R.id.iv_rank_avatar);
        // The avatar signature uses the user's id and t value, as in the contribution ranking.
        ImageLoader2.load(item.getAvatar()).setSignature(item.getId(), item.getT()).circle().into(avatar);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
