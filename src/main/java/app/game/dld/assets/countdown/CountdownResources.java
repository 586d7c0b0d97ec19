package app.game.dld.assets.countdown;

import com.evmebex.chatroom.R;

/**
 * The count-down pictures of the big-fight game start (3, 2, 1).
 */
public final class CountdownResources {
    private static final CountdownResources INSTANCE = new CountdownResources();

    private CountdownResources() {
    }

    public static CountdownResources getInstance() {
        return INSTANCE;
    }

    /** The picture for the seconds left; 0 for none. */
    public int getBackground(int secondsLeft) {
        switch (secondsLeft) {
            case 1:
                return R.drawable.dld_countdown_1;
            case 2:
                return R.drawable.dld_countdown_2;
            case 3:
                return R.drawable.dld_countdown_3;
            default:
                return 0;
        }
    }
}
