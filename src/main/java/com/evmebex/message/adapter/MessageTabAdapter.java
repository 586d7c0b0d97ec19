/*
 * Binds each RoomFriend to the item_message_tab layout through BaseQuickAdapter, which calls
 * convert once for each bound row with the friend at that position.
 */
package com.evmebex.message.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.message.R;
import com.evmebex.message.bean.MessageTabBean;

import app.common.image.loader.ImageLoader2;

import java.util.List;

/**
 * One tab of the Messages header: the friend's avatar and name.
 */
public class MessageTabAdapter extends BaseQuickAdapter<MessageTabBean.RoomFriend, BaseViewHolder> {

    public MessageTabAdapter(List<MessageTabBean.RoomFriend> data) {
        super(R.layout.item_message_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTabBean.RoomFriend item) {
        helper.setText(R.id.message_tab_name, item.getNickname());
        ImageView avatar = helper.getView(R.id.message_tab_avatar);
        // Each bind starts a load into the holder's ImageView, which may have shown another friend
        // before it was recycled.
        ImageLoader2.loadAvatar(item.getAvatar()).into(avatar);
    }
}
