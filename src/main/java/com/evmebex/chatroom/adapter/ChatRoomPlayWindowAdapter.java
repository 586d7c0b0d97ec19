package com.evmebex.chatroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomPlayWindowEntity;

/**
 * The games a room owner plays with others (the "play window"): each game's price and how many
 * orders it took; "play ta" orders it.
 */
public class ChatRoomPlayWindowAdapter extends BaseQuickAdapter<ChatRoomPlayWindowEntity.PlayWindow, BaseViewHolder> {

    public ChatRoomPlayWindowAdapter() {
        super(R.layout.item_chat_room_play_window);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomPlayWindowEntity.PlayWindow item) {
        helper.setText(R.id.tv_play_window_price, item.getGamePriceDesc());
        helper.setText(R.id.tv_play_window_accept, item.getAcceptNum());
        helper.addOnClickListener(R.id.play_ta);
    }

    @Override
    public long getItemId(int position) {
        ChatRoomPlayWindowEntity.PlayWindow item = getItem(position);
        return item == null ? position : item.getGameId();
    }
}
