/*
 * Binds hourly-rank rows into a list. Each row shows a room title and a styled room avatar; the
 * first three positions also get a medal image and, for positions 1 and 2, an optional heat
 * description. BaseQuickAdapter calls convert for each row with that row's RankInfo item, and the
 * row layout is fixed in the constructor.
 */
package com.evmebex.chatroom.view.rollingview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.HourRankBean;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

public class HourRankAdapter extends BaseQuickAdapter<HourRankBean.RankInfo, BaseViewHolder> {

    public HourRankAdapter() {
        super(R.layout.view_rank_hour_layout);

    }

    @Override
    public void convert(BaseViewHolder holder, HourRankBean.RankInfo item) {
        ImageView hr_ivNum = holder.getView(R.id.hr_ivNum);
        TextView hr_top_desc = holder.getView(R.id.hr_top_desc);
        // Rows are recycled, so each branch resets the description text and background; without
        // this a reused row would keep an earlier row's label.
        if (holder.getAdapterPosition() < 3) {
            hr_ivNum.setVisibility(View.VISIBLE);
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1). That is below 3, so it
            // lands in the default case.
            switch (holder.getAdapterPosition()) {
                // Position 0 sets the medal and clears its description view.
                case 0:
                    hr_ivNum.setBackgroundResource(R.drawable.hour_rank_top1);
                    hr_top_desc.setText("");
                    hr_top_desc.setBackgroundResource(0);
                    break;
                case 1:
                    hr_ivNum.setBackgroundResource(R.drawable.hour_rank_top2);
                    // Positions 1 and 2 show the heat description on a matching backdrop only when
                    // the description is non-empty.
                    if (!StringUtils.isEmptyOrNullStr(item.getHeat_desc())) {
                        hr_top_desc.setText(item.getHeat_desc());
                        hr_top_desc.setBackgroundResource(R.drawable.hour_rank_top2_desc);
                    } else {
                        hr_top_desc.setText("");
                        hr_top_desc.setBackgroundResource(0);
                    }
                    break;
                case 2:
                    hr_ivNum.setBackgroundResource(R.drawable.hour_rank_top3);
                    if (!StringUtils.isEmptyOrNullStr(item.getHeat_desc())) {
                        hr_top_desc.setText(item.getHeat_desc());
                        hr_top_desc.setBackgroundResource(R.drawable.hour_rank_top3_desc);
                    } else {
                        hr_top_desc.setText("");
                        hr_top_desc.setBackgroundResource(0);
                    }
                    break;
                default:
                    hr_ivNum.setImageResource(R.drawable.trans_1px);
                    break;
            }
        } else {
            // INVISIBLE rather than GONE keeps the medal's space in the row.
            hr_ivNum.setVisibility(View.INVISIBLE);
            hr_top_desc.setText("");
            hr_top_desc.setBackgroundResource(0);
        }
        ImageView hr_avatar = holder.getView(R.id.hr_avatar);
        TextView hr_username = holder.getView(R.id.hr_username);
        hr_username.setText(item.getRoom_title());
        if (hr_avatar != null) {
            // The builder is styled with applyStyle before prepare and into start the load.
            ImageRequestBuilder builder = ImageLoader2.load(item.getRoom_avatar()).newRequest();
            builder.applyStyle();
            builder.prepare().into(hr_avatar);
        }
    }


}
