package core.game.cat.bomb.manager;

import android.view.View;

/**
 * The bomb-cat table's card animations: the card played flips into the table's centre.
 */
public final class CatAnimHelper {
    private static final CatAnimHelper INSTANCE = new CatAnimHelper();
    private static final long CENTER_CARD_MS = 300L;

    private CatAnimHelper() {
    }

    public static CatAnimHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the centre card growing from nothing, then runs end (may be null). */
    public void playCenterCardAnim(View view, Runnable end) {
        if (view == null) {
            if (end != null) {
                end.run();
            }
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(CENTER_CARD_MS).withEndAction(() -> {
            if (end != null) {
                end.run();
            }
        }).start();
    }
}
