/*
 * Configures a ranking seat view from its seat order layout attribute. A positive order styles the
 * avatar border, the avatar image, the price label background and the order badge. Order 1 gets
 * its own styling, and every higher order shares one other style. initView1 later reapplies only
 * the avatar border, depending on whether ranking data is present.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionTopBean;
import com.evmebex.utils.DrawableUtil;

import app.common.image.loader.ImageLoader2;

public class SeatView4AuctionRanking extends AbstractSeatView4AuctionRanking {

    public SeatView4AuctionRanking(Context context) {
        super(context);
    }

    public SeatView4AuctionRanking(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4AuctionRanking(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeatView4AuctionRanking(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Seat order read from the layout attribute in fillInit, defaulting to 0 when the attribute is
     * absent; 0 or less means unranked, and every styling branch below is skipped, leaving those
     * views as the layout defines them. initView1 reads this value, so it reflects the attribute
     * only after fillInit has run.
     */
    private int mSeatOrder;

    @Override
    public void fillInit(TypedArray typedArray) {
        super.fillInit(typedArray);
        mSeatOrder = typedArray.getInteger(R.styleable.SeatView4AuctionRanking_SeatView_seat_order, 0);

        if (null != mIvSeatAvatar) {
            // Example: order 1 gets the "#FFA13C" border and order 3 gets "#1AFFFFFF"; both then
            // load the same chart placeholder drawable into the avatar.
            if (mSeatOrder > 0) {
                if (mSeatOrder == 1) {
                    mIvSeatAvatar.setBorderColor(StringUtils.formatColorWithString("#FFA13C", 0));
                } else {
                    mIvSeatAvatar.setBorderColor(StringUtils.formatColorWithString("#1AFFFFFF", 0));
                }

                ImageLoader2.loadResource(R.drawable.chatroom_icon_location_chart).into(mIvSeatAvatar);
            }
        }

        if (null != mTvGouliangPrice) {
            if (mSeatOrder > 0) {
                if (mSeatOrder == 1) {
                    mTvGouliangPrice.setBackgroundResource(R.drawable.bg_auction_ranking_seat_gouliang_1_background);
                } else {
                    mTvGouliangPrice.setBackgroundResource(R.drawable.bg_auction_ranking_seat_gouliang_other_background);
                }
            }
        }

        if (null != mTvSeatOrder) {
            if (mSeatOrder > 0) {
                mTvSeatOrder.setVisibility(VISIBLE);
                if (mSeatOrder == 1) {
                    int colorMain = StringUtils.formatColorWithString("#FFA13C", 0);
                    // First place and the other places differ only in the color passed; 6.0 dp is
                    // converted to pixels for the current screen density.
                    mTvSeatOrder.setBackground(DrawableUtil.createBorderedDrawableWithWidth(colorMain, colorMain, 0, DensityUtil.dip2px(6.0F)));
                } else {
                    int colorDuihao = StringUtils.formatColorWithString("#6B7EC2", 0);
                    mTvSeatOrder.setBackground(DrawableUtil.createBorderedDrawableWithWidth(colorDuihao, colorDuihao, 0, DensityUtil.dip2px(6.0F)));
                }

                // The badge shows the bare order number, e.g. "2" for seat order 2.
                mTvSeatOrder.setText(String.valueOf(mSeatOrder));
            }
        }
    }

    /**
     * Reapplies the avatar border once ranking data is known. The first-place border needs both
     * order 1 and a non-null bean; for example, order 1 with a null bean falls back to
     * "#1AFFFFFF", the same as orders 2 and up. Unranked seats (order 0) and a null avatar view
     * are left unchanged, and the bean's contents are never read.
     */
    public void initView1(AuctionTopBean bean){
        if (null != mIvSeatAvatar) {
            if (mSeatOrder > 0) {
                if (mSeatOrder == 1 && null != bean) {
                    mIvSeatAvatar.setBorderColor(StringUtils.formatColorWithString("#FFA13C", 0));
                } else {
                    mIvSeatAvatar.setBorderColor(StringUtils.formatColorWithString("#1AFFFFFF", 0));
                }
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.chatroom_widget_seat_view_4_auction_ranking;
    }
}
