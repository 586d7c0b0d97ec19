/*
 * Seat layout for the fan-group room that keeps SeatsLayout4Radio's behaviour, swaps in its own
 * layout resource through getResourceId, and passes mahjong line and status updates to
 * MahjongViewHelper with this view as the target.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;

import app.core.chatroom.seat.MahjongViewHelper;

/**
 * 粉丝团栏位
 */

public class SeatsLayout4Fans extends SeatsLayout4Radio {

    public SeatsLayout4Fans(Context context) {
        super(context);
    }

    @Override
    public int getResourceId() {
        return R.layout.chatroom_widget_seats_layout_4_fans;
    }

    public SeatsLayout4Fans(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Fans(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayout4Fans(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void updateMahjongLine(final MahjongDetail data) {
        // Both mahjong methods pass the data unchanged to the shared helper, so any drawing of the
        // mahjong line or status for this layout happens there.
        MahjongViewHelper.updateMahjongLine(this, data);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail data) {
        MahjongViewHelper.updateMahjongStatus(this, data);
    }
}
