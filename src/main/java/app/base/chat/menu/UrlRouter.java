package app.base.chat.menu;

import com.evmebex.android.chatroom.GameInfoEntity;

/**
 * What the room's games menu asks of the room screen that opened it.
 */
public interface UrlRouter {

    /** The user touched outside the menu. */
    void onOutsideTouch();

    /** Go back to the game that is already running. */
    void resumeGame();

    /** Start the chosen game. */
    void startGame(GameInfoEntity game);
}
