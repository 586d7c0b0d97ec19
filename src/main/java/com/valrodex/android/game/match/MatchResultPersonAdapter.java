/*
 * Binds one matched player per grid cell for the per-player result. Each cell loads the avatar as
 * a circle, center-cropped, with a default avatar shown until the image arrives, and sets the
 * nickname. The dialog supplies the items as a list of MatchUserList through setNewData.
 */
package com.valrodex.android.game.match;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.game.match.MatchUserList;
import com.valrodex.android.game.R;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class MatchResultPersonAdapter extends BaseQuickAdapter<MatchUserList, BaseViewHolder> {

    public MatchResultPersonAdapter() {
        super(R.layout.match_model_1_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MatchUserList item) {
        ImageView imageView = (ImageView) helper.getView(R.id.mp_icon);
        // A new load request is made on every bind, so a recycled cell gets the current item's
        // avatar.
        ImageRequestBuilder requestBuilder = ImageLoader2.load(item.getAvatar()).request();
        requestBuilder.asCircle();
        requestBuilder.centerCrop();
        requestBuilder.placeholder(R.drawable.default_avatar);
        requestBuilder.build().into(imageView);
        TextView nickText = helper.getView(R.id.mp_nick);
        // An empty nickname clears the text.
        nickText.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
    }
}
