package app.common.chatroom.seat;

import com.evmebex.android.chatroom.Seat;

/**
 * The seats a seat layout shows, by index (the layouts implement it through
 * {@link app.core.chatroom.seat.SeatClickListeners}).
 */
public interface SeatListProvider {

    int getCount();

    Seat getData(int position);
}
