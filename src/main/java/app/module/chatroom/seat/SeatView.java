package app.module.chatroom.seat;

/**
 * A seat's view as the seat overlays see it (the gift number shown over it): its size.
 */
public interface SeatView {
    /** width and height of the seat view */
    int[] getSize();
}
