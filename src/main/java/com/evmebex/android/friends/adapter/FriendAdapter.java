/*
 * Binds each user of the friends list to the row layout FocusonAdapter also uses, filling the name
 * and a circle-cropped avatar and hiding that layout's relation button; no click handlers are set
 * here.
 */
package com.evmebex.android.friends.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.friends.R;
import com.evmebex.android.friends.bean.FocusonBean;

import app.common.image.loader.ImageLoader2;

/**
 * The rows of the friends (mutual follows) list: avatar and name.
 */
public class FriendAdapter extends BaseQuickAdapter<FocusonBean, BaseViewHolder> {

    public FriendAdapter() {
        super(R.layout.item_focuson_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusonBean item) {
        helper.setText(R.id.tv_focus_name, item.getDisplayName() == null ? "" : item.getDisplayName());
        // Passing false hides the relation button, so these rows show no follow state.
        helper.setGone(R.id.tv_focus_relation, false);
        ImageLoader2.loadUrl(item.getAvatar()).circle().into((ImageView) helper.getView(R.id.iv_focus_avatar));
    }
}
