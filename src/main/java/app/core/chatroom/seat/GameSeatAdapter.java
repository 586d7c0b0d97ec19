package app.core.chatroom.seat;

/**
 * The seat layout of a game screen (the bomb-cat seat layouts): a room seat layout the game
 * screen refreshes, lights up for speakers and hands seat clicks from.
 */
public interface GameSeatAdapter extends SeatClickListeners {
}
