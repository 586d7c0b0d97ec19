/*
 * Binds each auction relation entry to a row that shows its type text and a count against its
 * maximum. The title is dimmed once the count reaches the maximum, and the count color and row
 * background follow the entry's click flag. The adapter only reads isClick and never sets it. Taps
 * on the row layout go to the adapter's child-click listener.
 */
package com.evmebex.chatroom.adapter.auction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.AuctionUserRels;

import java.util.List;

public class AuctionContentItemAdapter extends BaseQuickAdapter<AuctionUserRels, AuctionContentItemAdapter.AuctionContentViewHolder> {
    public AuctionContentItemAdapter(List<AuctionUserRels> data) {
        super(R.layout.auction_content_item, data);
    }

    /**
     * Finds the three row views once per inflated row, so each later bind reuses them instead of
     * searching the view tree again.
     */
    public static class AuctionContentViewHolder extends BaseViewHolder {
        public LinearLayout itemLayout;
        public TextView titleView;
        public TextView contentView;

        public AuctionContentViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    @Override
    public void convert(@NonNull AuctionContentViewHolder helper, AuctionUserRels item) {
        if (item == null) return;

        helper.titleView.setText(item.getRel_type_text());
        // The current count and the maximum fill the two arguments of string a_08185, in that
        // order.
        String value = ResUtil.getString(R.string.a_08185, item.getRel_num(), item.getRel_max_num());
        helper.contentView.setText(value);

        // Only exact equality dims the title. For example, 3 of 3 turns it translucent white,
        // while 2 of 3 keeps it plain white.
        if (item.getRel_num() == item.getRel_max_num()) {
            //已达上限
            helper.titleView.setTextColor(ResUtil.getColor(R.color.color_4dffffff));
        } else {
            helper.titleView.setTextColor(ResUtil.getColor(R.color.white));
        }

        // Both branches set the color and the background, so a recycled row never keeps the
        // selection look of the entry it showed before.
        if (item.isClick()) {
            //选中效果
            helper.contentView.setTextColor(ResUtil.getColor(R.color.color_CBD0D5));
            helper.itemLayout.setBackgroundResource(R.drawable.icon_auction_content_select_bg);
        } else {
            //未选中效果
            helper.contentView.setTextColor(ResUtil.getColor(R.color.color_AAACB3));
            helper.itemLayout.setBackgroundResource(R.drawable.icon_auction_content_unselect_bg);
        }

        helper.addOnClickListener(R.id.item_layout);
    }
}
