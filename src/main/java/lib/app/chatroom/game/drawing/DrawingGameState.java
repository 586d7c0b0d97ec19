package lib.app.chatroom.game.drawing;

import common.app.room.game.data.PlayGameDataCache;

/**
 * Who draws in the room's "draw and guess" game now (the describer kept in PlayGameDataCache).
 */
public final class DrawingGameState {
    private static final DrawingGameState INSTANCE = new DrawingGameState();

    public static DrawingGameState getInstance() {
        return INSTANCE;
    }

    public String getDrawerId() {
        return PlayGameDataCache.getInstance().getDescriberId();
    }
}
