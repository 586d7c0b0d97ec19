/*
 * Binds each RedPacketDetailBean to a row of item_red_packet_detail for the detail screen. Each
 * row shows the avatar with a default placeholder, the name, the receive time, the award text, and
 * two marker images. One marker flags the current user by comparing the entry id with the
 * session's user id; the other flags best luck. The time formatter is built once per adapter and
 * shared by every row bind.
 */
package com.evmebex.android.redpacket.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.TimeUtils;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.RedPacketDetailBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.user.UserSession;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 红包详情 - 红包列表
 */
public class RedPacketDetailAdapter extends BaseQuickAdapter<RedPacketDetailBean, BaseViewHolder> {

    /**
     * Shows hour and minute only, on a 24-hour clock, in the device's default time zone; the date
     * is dropped.
     */
    public final DateFormat timeFormat;

    public RedPacketDetailAdapter() {
        super(R.layout.item_red_packet_detail);
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, RedPacketDetailBean entity) {
        CircleImageView headImage = baseViewHolder.getView(R.id.img_head);
        TextView usernameView = baseViewHolder.getView(R.id.tv_username);
        TextView timeView = baseViewHolder.getView(R.id.tv_time);
        ImageView meImage = baseViewHolder.getView(R.id.img_me);
        ImageView bestImage = baseViewHolder.getView(R.id.img_best);
        TextView awardView = baseViewHolder.getView(R.id.tv_dog_food);

        ImageRequestBuilder builder = ImageLoader2.load(entity.getAvatar())
                .request();
        builder.placeholder(R.drawable.default_avatar);
        builder.build()
                .into(headImage);

        usernameView.setText(entity.getName());
        // receive_time is treated as seconds and multiplied by 1000 to get milliseconds. For
        // example, 1,700,000,000 becomes 1,700,000,000,000. The long literal keeps the product in
        // long arithmetic.
        timeView.setText(TimeUtils.millis2String(entity.getReceive_time() * 1000L, timeFormat));

        // equals is called on the entry's id, so a null id throws here. The "me" marker shows only
        // on an exact match.
        if (entity.getId().equals(UserSession.getCurrentUserId())) {
            meImage.setVisibility(View.VISIBLE);
        } else {
            meImage.setVisibility(View.GONE);
        }

        if (entity.isBestluck()) {
            bestImage.setVisibility(View.VISIBLE);
        } else {
            bestImage.setVisibility(View.GONE);
        }

        // The award arrives as ready-made text and is shown unchanged.
        awardView.setText(entity.getAward());
    }
}
