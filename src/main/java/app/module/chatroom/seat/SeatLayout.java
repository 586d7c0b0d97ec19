package app.module.chatroom.seat;

import java.util.ArrayList;

/**
 * A room's seat layout as the seat overlays see it: the seat view at a position and the screen
 * centres of all seats.
 */
public interface SeatLayout {
    SeatView findView(int position);

    ArrayList<int[]> getItemCenterPositions();
}
