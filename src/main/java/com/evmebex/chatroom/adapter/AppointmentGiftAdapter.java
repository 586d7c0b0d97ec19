/*
 * Binds gift entries to cells showing the gift's name, its gl text and a remote icon, with a
 * background that marks whether the gift is checked. The checked state is read from each
 * GiftEntity at bind time, so changing a selection means updating the entities' flags and
 * refreshing the affected rows.
 */
package com.evmebex.chatroom.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class AppointmentGiftAdapter extends BaseQuickAdapter<GiftEntity, BaseViewHolder> {
    public AppointmentGiftAdapter(@Nullable List<GiftEntity> data) {
        super(R.layout.item_am_gift_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GiftEntity item) {
        RelativeLayout layoutGiftContainer = (RelativeLayout) helper.getView(R.id.iv_gift_container);
        ImageView imgGift = (ImageView) helper.getView(R.id.iv_gift);
        TextView tvGiftName = (TextView) helper.getView(R.id.tv_gift_name);
        TextView tvGiftGl = (TextView) helper.getView(R.id.tv_gift_gl);
        // The background is chosen on every bind from isChecked, so a recycled cell cannot keep an
        // earlier selection highlight.
        layoutGiftContainer.setBackgroundResource(item.isChecked() ? R.drawable.shape_ff158d65 : R.drawable.shape_ff2a2942);
        tvGiftName.setText(item.getName());
        tvGiftGl.setText(item.getGl_text());
        ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(item.getSl_https()).asBuilder();
        // The default gift drawable is shown in the image view until the remote image from
        // getSl_https() loads.
        imageRequestBuilder.placeholder(R.drawable.icon_gift_default);
        imageRequestBuilder.build().into(imgGift);
    }
}
