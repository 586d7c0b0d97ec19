package app.cat.game.core.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrodex.android.game.R;

import app.cat.game.core.card.anim.AnimEndListener;

/**
 * Runs the bomb-cat table's card animations: a card flies over the layer from one screen point to
 * another (type 1 pile to hand, 2 hand to the played card, 3 to a seat, 4 from a seat to the hand,
 * 5 seat to seat), or an icon fades out. The image is the card face given, or the card back (-1).
 */
public final class AnimRunner {
    private static final AnimRunner INSTANCE = new AnimRunner();
    private static final int FLY_SIZE = 120;

    private AnimRunner() {
    }

    public static AnimRunner getInstance() {
        return INSTANCE;
    }

    /**
     * The listener hears the type as its event once the card arrives, then the end. Without a
     * layer or points the animation ends at once, unfinished.
     */
    public void start(ViewGroup layer, View from, int[] fromLoc, int[] toLoc, int imageRes, int type,
                      int duration, AnimEndListener listener) {
        ImageView card = fromLoc == null || toLoc == null ? null
                : FlyImageFactory.getInstance().create(layer, fromLoc, FLY_SIZE, FLY_SIZE);
        if (card == null) {
            if (listener != null) {
                listener.onAnimEnd(false);
            }
            return;
        }
        card.setImageResource(imageRes > 0 ? imageRes : R.drawable.icon_bomb_cat_back_card);
        float dx = toLoc[0] - fromLoc[0];
        float dy = toLoc[1] - fromLoc[1];
        card.animate().translationXBy(dx).translationYBy(dy).setDuration(Math.max(0, duration))
                .withEndAction(() -> {
                    layer.removeView(card);
                    if (listener != null) {
                        listener.onAnimEvent(type);
                        listener.onAnimEnd(true);
                    }
                }).start();
    }

    /** The icon fades out over a second. */
    public void startFade(ImageView view, AnimEndListener listener) {
        if (view == null) {
            return;
        }
        view.setAlpha(1f);
        view.animate().alpha(0f).setDuration(1000L).withEndAction(() -> {
            if (listener != null) {
                listener.onAnimEnd(true);
            }
        }).start();
    }

    /** Stops what runs on the view (a seat's avatar). */
    public void stop(View view) {
        if (view != null) {
            view.animate().cancel();
            view.clearAnimation();
        }
    }
}
