package common.app.room.game;

/**
 * Settings of the room's "draw and guess" game taken from its rules: the coins (ygb) a drawing
 * round costs.
 */
public final class PlayGameConfig {
    private static final PlayGameConfig INSTANCE = new PlayGameConfig();
    private volatile int drawYgb;

    public static PlayGameConfig getInstance() {
        return INSTANCE;
    }

    public int getDrawYgb() {
        return drawYgb;
    }

    public void setDrawYgb(int drawYgb) {
        this.drawYgb = drawYgb;
    }
}
