package app.voice.room.game.navigator;

import app.game.hatfight.room.manager.HatFightManager;

/**
 * Leaves the room's game mode after the game was ended on this device: the room's game state
 * (the hat fight) is dropped.
 */
public final class GameNavigator {
    public static final GameNavigator instance = new GameNavigator();

    private GameNavigator() {
    }

    public void clearRoom() {
        HatFightManager.getInstance().clear();
    }
}
