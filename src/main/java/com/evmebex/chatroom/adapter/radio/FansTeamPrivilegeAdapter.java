/*
 * Binds each fans-team privilege to one cell, a name and an icon, in a layout that the caller
 * supplies together with the starting list.
 */
package com.evmebex.chatroom.adapter.radio;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.radio.bean.PrivilegeBean;

import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The privileges of joining a fans team, one cell each: icon and name.
 */
public class FansTeamPrivilegeAdapter extends BaseQuickAdapter<PrivilegeBean, BaseViewHolder> {

    public FansTeamPrivilegeAdapter(int layoutResId, @Nullable List<PrivilegeBean> data) {
        // The layout must hold tv_name; iv_icon may be absent, since convert checks it.
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrivilegeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView icon = helper.getView(R.id.iv_icon);
        // The icon load is skipped when the layout has no iv_icon or the URL is null or empty, and
        // the view is then left untouched.
        if (icon != null && item.getIcon() != null && !item.getIcon().isEmpty()) {
            ImageLoader2.load(item.getIcon()).into(icon);
        }
    }
}
