package com.evmebex.chatroom.widgets.words;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;

/**
 * The hot words offered above a room's input, one chip each; a tap sends the word.
 */
public class HotWordsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotWordsAdapter() {
        this(R.layout.item_chat_room_hot_word);
    }

    protected HotWordsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_hot_word, item);
    }
}
