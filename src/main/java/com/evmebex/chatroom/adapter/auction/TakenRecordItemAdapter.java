/*
 * Fills one row of the auction result history. Each row gets a relation label, taken from its rel
 * type when that type is known, and a line with the number of days. It then takes one of two
 * layouts by result type. Type 1 shows the seller and buyer avatars, a success tag and the price
 * from getJpz. Type 2 shows only the seller, with a fail tag and a fixed message in place of a
 * price. Every avatar is drawn through a request builder with circular cropping.
 */
package com.evmebex.chatroom.adapter.auction;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class TakenRecordItemAdapter extends BaseQuickAdapter<AuctionResultBean, TakenRecordItemAdapter.TakenRecordViewHolder> {
    public TakenRecordItemAdapter(List<AuctionResultBean> data) {
        super(R.layout.auction_taken_record_item, data);
    }

    /**
     * Looks up every row view once per inflated row. The container fields are wired crosswise:
     * buyerLayout holds rl_avatar and sellerLayout holds rl_avatar_1.
     */
    public static class TakenRecordViewHolder extends BaseViewHolder {
        private RelativeLayout itemLayout;
        public ImageView sellerAvatar;
        public ImageView buyerAvatar;
        public ImageView resultTag;
        public TextView nameView;
        public TextView contentView;
        public TextView priceView;
        public RelativeLayout sellerLayout;
        public RelativeLayout buyerLayout;
        public ImageView failAvatar;
        public ImageView failTag;

        public TakenRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            sellerAvatar = itemView.findViewById(R.id.iv_avatar);
            buyerAvatar = itemView.findViewById(R.id.iv_avatar_1);
            resultTag = itemView.findViewById(R.id.iv_tag);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            priceView = itemView.findViewById(R.id.tv_price);
            sellerLayout = itemView.findViewById(R.id.rl_avatar_1);
            buyerLayout = itemView.findViewById(R.id.rl_avatar);
            failAvatar = itemView.findViewById(R.id.iv_avatar_3);
            failTag = itemView.findViewById(R.id.iv_tag_1);
        }
    }

    @Override
    public void convert(@NonNull TakenRecordViewHolder helper, AuctionResultBean item) {
        if (item == null) return;

        // An unknown rel type sets the label to INVISIBLE rather than GONE, so the row keeps the
        // label's space and the layout stays aligned.
        AuctionRelationBean auctionRelationBean = AuctionRelationBean.getRelationByRelType(item.getRelType());
        if (auctionRelationBean != null) {
            helper.nameView.setVisibility(View.VISIBLE);
            helper.nameView.setText(auctionRelationBean.getRelTypeText());
        } else {
            helper.nameView.setVisibility(View.INVISIBLE);
        }

        // The item's day count fills string a_08186.
        helper.contentView.setText(ResUtil.getString(R.string.a_08186, item.getDays()));

        // Result types other than 1 and 2 change neither container, tag nor price, so those views
        // keep whatever the recycled row showed last.
        if (item.getResult_type() == 1) {
            //拍卖成功
            helper.buyerLayout.setVisibility(View.VISIBLE);
            // Following the crossed field wiring, success shows rl_avatar and hides rl_avatar_1,
            // and both iv_avatar and iv_avatar_1 receive images.
            helper.sellerLayout.setVisibility(View.GONE);

            //拍卖者头像
            ImageRequestBuilder sellerbuilder = ImageLoader2.load(item.getSellerAvatar()).toBuilder();
            // toBuilder turns the load request into a builder so circular cropping can be added
            // before build binds it to the view.
            sellerbuilder.circle();
            sellerbuilder.build().into(helper.sellerAvatar);

            //竞拍者头像
            ImageRequestBuilder buyerbuilder = ImageLoader2.load(item.getBuyerAvatar()).toBuilder();
            buyerbuilder.circle();
            buyerbuilder.build().into(helper.buyerAvatar);

            helper.resultTag.setImageResource(R.drawable.icon_auction_success);
            // The price text is taken unchanged from getJpz, with no formatting here.
            helper.priceView.setText(item.getJpz());
        } else if (item.getResult_type() == 2) {
            //流拍
            helper.sellerLayout.setVisibility(View.VISIBLE);
            // Failure flips the visibility of the two containers and draws only the seller, in
            // iv_avatar_3, next to the fail tag.
            helper.buyerLayout.setVisibility(View.GONE);

            //拍卖者头像
            ImageRequestBuilder builder = ImageLoader2.load(item.getSellerAvatar()).toBuilder();
            builder.circle();
            builder.build().into(helper.failAvatar);
            helper.failTag.setImageResource(R.drawable.icon_auction_fail);

            helper.priceView.setText("遗憾流拍");
        }
    }
}
