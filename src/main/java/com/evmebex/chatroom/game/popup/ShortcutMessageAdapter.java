/*
 * Shows each shortcut string as one row of item_shortcut_message_layout, writing it into the row's
 * tv_content view.
 */
package com.evmebex.chatroom.game.popup;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;

import app.modules.chatroom.util.TextViewUtils;

public class ShortcutMessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShortcutMessageAdapter() {
        super(R.layout.item_shortcut_message_layout);
    }

    /**
     * Each item is the plain string itself, set on the row through TextViewUtils.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        final TextView tvContent = helper.getView(R.id.tv_content);
        TextViewUtils.setText(tvContent, item);
    }
}
