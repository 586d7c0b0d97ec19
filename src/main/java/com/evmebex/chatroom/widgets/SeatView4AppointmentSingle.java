/*
 * Single-seat variant of the appointment seat view that inflates its own layout and switches off
 * several base-seat decorations. The VIP circle and hat are hidden, the voice flag and ripple
 * hooks do nothing, and the default avatar is a transparent one-pixel image.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.chatroom.R;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class SeatView4AppointmentSingle extends SeatView {
    public SeatView4AppointmentSingle(Context context) {
        super(context);
    }

    public SeatView4AppointmentSingle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4AppointmentSingle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4AppointmentSingle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_appointment_single,
                this,
                true);
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
    }

    /**
     * 隐藏
     */
    @Override
    public void ivVipCircleSetup() {
        // Visibility is only set when it is not already GONE, so repeated setup calls make no
        // change.
        if (ivVipCircle != null && ivVipCircle.getVisibility() != GONE) {
            ivVipCircle.setVisibility(GONE);
        }
    }

    /**
     * 隐藏
     */
    @Override
    public void ivWearHatSetup() {
        if (ivWearHat != null && ivWearHat.getVisibility() != GONE) {
            ivWearHat.setVisibility(GONE);
        }
    }

    /**
     * These empty overrides mean any call to these hooks from the base seat logic has no effect
     * for this view.
     */
    @Override
    public void updateVoiceFlag() {

    }

    @Override
    public synchronized void ripple() {
    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        if (civAvatar != null) {
            // The placeholder is set to 0 explicitly rather than left to the builder's default, so
            // only the transparent drawable is loaded into the avatar.
            ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.res(R.drawable.trans_1px)).builder();
            builder.placeholder(0);
            builder.build().into(civAvatar);
        }
    }
}
