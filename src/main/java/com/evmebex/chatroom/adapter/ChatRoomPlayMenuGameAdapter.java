/*
 * Binds each game of a play room's menu to its row: the name, the picture loaded from getGame_s_n
 * with the default gift icon as placeholder, and a playing marker shown only when isGameIng is
 * true.
 */
package com.evmebex.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * The games of a play room's menu, in a row: each game's picture and name; the game being
 * played is marked.
 */
public class ChatRoomPlayMenuGameAdapter extends BaseQuickAdapter<GameInfoEntity, BaseViewHolder> {

    public ChatRoomPlayMenuGameAdapter() {
        super(R.layout.item_chatroom_play_menu_game);
    }

    @Override
    public void convert(BaseViewHolder helper, GameInfoEntity item) {
        ImageView icon = helper.getView(R.id.iv_play_menu_game_icon);
        TextView name = helper.getView(R.id.tv_play_menu_game_name);
        name.setText(item.getGame_name());
        ImageLoader2.load(item.getGame_s_n()).placeholder(R.drawable.icon_gift_default).into(icon);
        // Set on every bind because rows are recycled; GONE rather than INVISIBLE, so a game not
        // being played leaves no room for the marker.
        helper.getView(R.id.iv_play_menu_game_playing).setVisibility(item.isGameIng() ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getItemId(int position) {
        GameInfoEntity item = getItem(position);
        // A game's id hash names its row; with no item or no game id the position is used instead,
        // e.g. row 3 gets id 3.
        return item == null || item.getGame_id() == null ? position : item.getGame_id().hashCode();
    }
}
