package com.evmebex.chatroom.widgets.words;

import com.evmebex.chatroom.R;

/**
 * The hot words of the play (game) rooms, on their darker chips.
 */
public class PlayHotWordsAdapter extends HotWordsAdapter {

    public PlayHotWordsAdapter() {
        super(R.layout.item_chat_room_hot_word_play);
    }
}
