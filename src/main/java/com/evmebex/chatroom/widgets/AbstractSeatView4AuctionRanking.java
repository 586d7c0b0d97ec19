package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionTopBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.loader.ImageLoader2;

/**
 * A bidder's place on an auction room's ranking: avatar, bid price and rank label, inflated from
 * {@link #getResourceId()}; subclasses style it from the view's attributes in {@link #fillInit}.
 */
public abstract class AbstractSeatView4AuctionRanking extends RelativeLayout {

    public CircleImageView mIvSeatAvatar;
    public TextView mTvGouliangPrice;
    public TextView mTvSeatOrder;

    public AbstractSeatView4AuctionRanking(Context context) {
        super(context);
        init(context, null);
    }

    public AbstractSeatView4AuctionRanking(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AbstractSeatView4AuctionRanking(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AbstractSeatView4AuctionRanking(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getResourceId(), this, true);
        mIvSeatAvatar = findViewById(R.id.iv_seat_avatar);
        mTvGouliangPrice = findViewById(R.id.tv_gouliang_price);
        mTvSeatOrder = findViewById(R.id.tv_seat_order);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeatView4AuctionRanking);
        try {
            fillInit(typedArray);
        } finally {
            typedArray.recycle();
        }
    }

    /** Reads the view's attributes; the base shows the rank label only once a subclass sets it. */
    public void fillInit(TypedArray typedArray) {
        if (mTvSeatOrder != null) {
            mTvSeatOrder.setVisibility(GONE);
        }
    }

    public abstract int getResourceId();

    /** Shows the bidder (avatar and bid), or an empty place for null. */
    public void updateUser(AuctionTopBean bean) {
        if (mIvSeatAvatar != null) {
            if (bean == null) {
                mIvSeatAvatar.setImageDrawable(null);
            } else {
                ImageLoader2.loadAvatar(bean.getAvatar(), bean.getId()).into(mIvSeatAvatar);
            }
        }
        if (mTvGouliangPrice != null) {
            mTvGouliangPrice.setText(bean == null ? "" : String.valueOf(bean.getPrice()));
        }
    }

    /** A short pulse of the avatar (a new bidder took the place). */
    public void showAnim() {
        if (mIvSeatAvatar == null) {
            return;
        }
        mIvSeatAvatar.animate().cancel();
        mIvSeatAvatar.setScaleX(1f);
        mIvSeatAvatar.setScaleY(1f);
        mIvSeatAvatar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200)
                .withEndAction(() -> mIvSeatAvatar.animate().scaleX(1f).scaleY(1f).setDuration(200).start())
                .start();
    }
}
