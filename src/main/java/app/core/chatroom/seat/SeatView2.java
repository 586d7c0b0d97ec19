package app.core.chatroom.seat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.chatroom.Seat;

/**
 * One seat of a room's seat layout, as the layouts and the room screens see it: bind a seat's data,
 * give the positions the gift and emoji animations fly to, run the boss-seat countdown.
 * Implemented by {@link com.evmebex.chatroom.zeus.AbstractSeatView}.
 */
public interface SeatView2 extends app.module.chatroom.seat.SeatView {

    void bindData(int position, Seat data);

    Seat getData();

    /** Width and height of the seat view. */
    int[] getSize();

    /** Screen position of the avatar's centre. */
    int[] getItemCenterPosition();

    ImageView getRippleLayout();

    ImageView getAvatar();

    TextView getTvCardCount();

    View getNick();

    void bossCountDownStart();

    void bossCountDownStart(long allTime);

    void bossCountDownReset();

    void setVisibility(int visibility);
}
