/*
 * Binds each entry of a radio room's fans ranking to the shared rank row, showing place, nickname,
 * intimacy value and a circular avatar. The place is the entry's own rank when the server gives
 * one, and otherwise its position in the list.
 */
package com.evmebex.chatroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomFans4RadioEntity;

import app.common.image.loader.ImageLoader2;

/**
 * A radio room's fans ranking (paged): place, avatar, name and the fan's intimacy with the host.
 */
public class ChatRoomRank4RadioFansAdapter extends BaseQuickAdapter<ChatRoomFans4RadioEntity, BaseViewHolder> {

    public ChatRoomRank4RadioFansAdapter() {
        super(R.layout.item_chat_room_rank_user);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomFans4RadioEntity item) {
        // A rank of 0 or below falls back to list position without headers: with one header, the
        // row at adapter position 3 shows place 3 (3 - 1 + 1).
        int place = item.getRank() > 0 ? item.getRank() : helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
        helper.setText(R.id.tv_rank_place, String.valueOf(place));
        helper.setText(R.id.tv_rank_name, item.getNickname());
        helper.setText(R.id.tv_rank_value, String.valueOf(item.getIntimacy()));
        ImageView avatar = helper.getView(R.id.iv_rank_avatar);
        // The avatar is looked up by URL together with the user id, then cropped to a circle.
        ImageLoader2.loadAvatar(item.getAvatar(), item.getUserId()).circle().into(avatar);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the position, so an id follows the row slot, not the fan.
        return position;
    }
}
