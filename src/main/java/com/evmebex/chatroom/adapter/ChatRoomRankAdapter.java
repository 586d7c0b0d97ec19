/*
 * Binds each user of a room's contribution ranking to the shared rank row: place taken from list
 * position, nickname, a contribution value and a circular avatar.
 */
package com.evmebex.chatroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * A room's contribution ranking: place, avatar, name and the value the user gave the room.
 */
public class ChatRoomRankAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {

    public ChatRoomRankAdapter() {
        super(R.layout.item_chat_room_rank_user);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity item) {
        // Headers are subtracted so numbering starts at 1 on the first data row: with one header,
        // adapter position 1 shows place 1.
        helper.setText(R.id.tv_rank_place, String.valueOf(helper.getAdapterPosition() - getHeaderLayoutCount() + 1));
        helper.setText(R.id.tv_rank_name, item.getNickName());
        // A non-null rank_str is preferred; only when it is null is the shz value shown.
        helper.setText(R.id.tv_rank_value, item.getRank_str() != null ? item.getRank_str() : item.getShz());
        ImageView avatar = helper.getView(R.id.iv_rank_avatar);
        // The avatar load carries a signature built from the user's id and t value, and is cropped
        // to a circle.
        ImageLoader2.load(item.getAvatar()).setSignature(item.getId(), item.getT()).circle().into(avatar);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
