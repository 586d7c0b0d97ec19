/*
 * Shows one button per preset shoot count, labelled "x" followed by the number (10 gives "x10"),
 * each with the same gift picture.
 */
package com.evmebex.android.shoot;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.gift.ConfigShoot;
import com.evmebex.android.gift.R;

import app.common.image.loader.ImageLoader2;

/**
 * The preset counts of a "shoot" gift, one button each: the gift's picture and "x" count.
 */
public class OperateViewAdapter extends BaseQuickAdapter<ConfigShoot.NumbersConfig, BaseViewHolder> {
    /**
     * A single address shared by every row; setting it does not rebind rows already on screen.
     */
    private String giftUrl;

    public OperateViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ConfigShoot.NumbersConfig item) {
        helper.setText(R.id.tv_shoot_num, "x" + item.getNumber());
        ImageView icon = helper.getView(R.id.iv_shoot_gift);
        // A layout without the picture view still shows the count.
        if (icon != null) {
            ImageLoader2.load(giftUrl).into(icon);
        }
    }
}
