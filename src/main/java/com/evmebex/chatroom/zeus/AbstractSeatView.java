/*
 * Declares the contract for one seat in a chat room seat layout. It is a relative layout that room
 * code binds seat data to and queries for its avatar, nickname, card count and ripple views and
 * their positions. Apart from the constructors, only getSize is implemented here; ripple, boss
 * countdown, mahjong status and teardown are left to subclasses.
 */
package com.evmebex.chatroom.zeus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.mahjong.MahjongDetail;

import app.core.chatroom.seat.SeatView2;

public abstract class AbstractSeatView extends RelativeLayout implements SeatView2 {
    public AbstractSeatView(Context context) {super(context);}

    /**
     * Returns the measured width and height, so both are 0 until the view has been through a
     * measure pass.
     */
    @Override public int[] getSize() { return new int[]{getMeasuredWidth(), getMeasuredHeight()}; }

    public AbstractSeatView(Context context, AttributeSet attrs) { super(context, attrs);}
    public AbstractSeatView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}
    public AbstractSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {super(context, attrs, defStyleAttr, defStyleRes);}

    public abstract void ripple();
    public abstract void stopRipple();
    public abstract void clearDataAndRefresh();



    @Override public abstract void bindData(int chairId, Seat data);
    /**
     * An overload that SeatView2 does not declare, adding a flag for replacement tips.
     */
    public abstract void bindData(int seatIndex, Seat data, boolean hasReplacementTips);
    @Override public abstract void bossCountDownStart();
    @Override public abstract void bossCountDownStart(long allTime);
    @Override public abstract void bossCountDownReset();

    @Override public abstract Seat getData();
    /**
     * Unlike getItemCenterPosition, this is not part of SeatView2.
     */
    public abstract int[] getItemPositions();
    @Override public abstract int[] getItemCenterPosition();
    @Override public abstract ImageView getRippleLayout();
    @Override public abstract ImageView getAvatar();
    @Override public abstract TextView getTvCardCount();
    @Override public abstract View getNick();

    public abstract void updateMahjongStatus(MahjongDetail item);
    public abstract void destory();

}
