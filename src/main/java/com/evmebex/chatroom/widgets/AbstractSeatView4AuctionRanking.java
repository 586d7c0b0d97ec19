package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.CircleImageView;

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
}
