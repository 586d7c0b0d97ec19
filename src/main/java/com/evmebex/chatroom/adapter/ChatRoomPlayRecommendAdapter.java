/*
 * Binds each recommended room to its row: the title text, and the cover loaded from getAvatar with
 * corner(8) rounding.
 */
package com.evmebex.chatroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomRecNormalRooms;

import app.common.image.loader.ImageLoader2;

/**
 * Rooms recommended from a play room: each room's cover and title; a tap enters it.
 */
public class ChatRoomPlayRecommendAdapter extends BaseQuickAdapter<ChatRoomRecNormalRooms, BaseViewHolder> {

    public ChatRoomPlayRecommendAdapter() {
        super(R.layout.item_chat_room_play_recommend);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomRecNormalRooms item) {
        helper.setText(R.id.tv_recommend_title, item.getTitle());
        ImageView cover = helper.getView(R.id.iv_recommend_cover);
        ImageLoader2.load(item.getAvatar()).corner(8).into(cover);
    }

    @Override
    public long getItemId(int position) {
        ChatRoomRecNormalRooms item = getItem(position);
        // The room id is the row's id, so a room keeps its id when the list shifts; a null item
        // falls back to its position.
        return item == null ? position : item.getRoomId();
    }
}
