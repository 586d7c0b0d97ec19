/*
 * Inflates its own layout and, after the match seat binding, restores the host role icon for
 * type-1 seats and sets the name color. Both bindData overloads run the same steps: the parent
 * binds first, then a type-1 seat shows ivRole. After that, an empty seat with a visible name gets
 * the host label in half-transparent white and returns; otherwise the name becomes opaque white.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;

public class SeatView4MatchCompere extends SeatView4Match {

    public SeatView4MatchCompere(Context context) {
        super(context);
    }

    public SeatView4MatchCompere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MatchCompere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MatchCompere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_match_compere, this, true);
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
        if (seat == null) {
            return;
        }
        // This runs after SeatView4Match.bindData, which hides ivRole, so type-1 seats get the
        // icon back with the host image.
        if (seat.getType() == 1) {
            if (ivRole != null) {
                if (ivRole.getVisibility() != View.VISIBLE) {
                    ivRole.setVisibility(View.VISIBLE);
                }
                ivRole.setImageResource(R.drawable.icon_chat_room_seat_host);
            }
        }
        if (seat.isNoUser()) {
            if (tvName != null && tvName.getVisibility() == View.VISIBLE) {
                tvName.setText(ResUtil.getString(R.string.chat_room_seat_type_compere));
                // Alpha 0x80 gives about half opacity; the early return keeps the opaque white
                // below from overriding it.
                tvName.setTextColor(0X80FFFFFF);
                return;
            }
        }
        if (tvName != null) {
            tvName.setTextColor(0XFFFFFFFF);
        }
    }

    /**
     * Same flow as the two-argument overload, but the flag picks the _10 host icon, and for type 1
     * the name's compound drawables are cleared.
     */
    @Override
    public void bindData(int seatNum, Seat seat, boolean shouldChangeRoleSameAsSeat10) {
        super.bindData(seatNum, seat, shouldChangeRoleSameAsSeat10);
        if (seat == null) {
            return;
        }
        if (seat.getType() == 1) {
            if (ivRole != null) {
                if (ivRole.getVisibility() != View.VISIBLE) {
                    ivRole.setVisibility(View.VISIBLE);
                }
                ivRole.setImageResource(shouldChangeRoleSameAsSeat10 ?
                        R.drawable.icon_chat_room_seat_host_10 :
                        R.drawable.icon_chat_room_seat_host);
            }
            if (tvName != null) {
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            }
        }
        if (seat.isNoUser()) {
            if (tvName != null && tvName.getVisibility() == View.VISIBLE) {
                tvName.setText(ResUtil.getString(R.string.chat_room_seat_type_compere));
                tvName.setTextColor(0X80FFFFFF);
                return;
            }
        }
        if (tvName != null) {
            tvName.setTextColor(0XFFFFFFFF);
        }
    }
}
