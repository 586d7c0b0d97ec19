package app.core.chatroom.fragment.room.play.game.listener;

import android.view.View;

import com.evmebex.android.chatroom.Seat;

/**
 * What the bomb-cat game panel tells the room around it: a seat tapped, the game UI coming up or
 * going away, the game left. Each room overrides the events it handles; the rest do nothing.
 */
public interface GameActionListener {

    /** A seat of the game panel was tapped. */
    default void onSeatClick(View view, int position, Seat seat) {
        onSeatClicked(view, position, seat);
    }

    default void onSeatClicked(View view, int position, Seat seat) {
    }

    /** The game UI is being set up (true) or torn down (false). */
    default void initBombCatUI(boolean show) {
        onLoadingChanged(show);
        onGameVisibilityChanged(show);
    }

    default void onLoadingChanged(boolean start) {
    }

    default void onGameVisibilityChanged(boolean show) {
    }

    /** The user left the game. */
    default void onExit() {
        onExitRoom();
    }

    default void onExitRoom() {
    }

    /** The game went back to its waiting state. */
    default void onGameReset() {
    }
}
