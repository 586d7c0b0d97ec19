/*
 * Adds a temporary ImageView to the root and removes it once its effect ends. Asset effects are
 * removed after a fixed timer. Fly effects are removed when a translation animation ends. Both
 * paths end in done, which removes the view and then reports onComplete.
 */
package core.game.poker.module;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.framework.SourceWrapper;

import app.common.image.loader.ImageLoader;
import core.game.poker.module.anim.listener.AnimListener;

/**
 * The landlord table's effects: an asset animation (WebP or MP4 effect) laid over the table for its
 * play time at a point (or over the whole table), and an image flying from one point to another.
 * Each removes itself when done and then tells its listener.
 */
public final class AnimPlayer {
    private static final AnimPlayer INSTANCE = new AnimPlayer();
    /**
     * Asset effects are removed after this fixed time, whatever the real length of the animation.
     */
    static final long EFFECT_MILLIS = 1500L;

    private AnimPlayer() {
    }

    public static AnimPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Passing size 0 makes the overlay fill the root from loc onward.
     */
    public void playBomb(ViewGroup root, int[] loc, AnimListener listener) {
        play(root, loc, "POKER_WEBP_3.webp", 0, 0, listener);
    }

    /** width/height 0: over the whole table. */
    public void playVideo(ViewGroup root, String asset, int width, int height, AnimListener listener) {
        play(root, null, asset, width, height, listener);
    }

    public void playWebp(ViewGroup root, int[] loc, String asset, int width, int height, AnimListener listener) {
        play(root, loc, asset, width, height, listener);
    }

    /**
     * duration is in milliseconds. If root, from or to is null, it returns without adding a view
     * or calling the listener.
     */
    public void playFly(ViewGroup root, int[] from, int[] to, int resId, int duration, int width, int height, AnimListener listener) {
        if (root == null || from == null || to == null) {
            return;
        }
        ImageView image = overlay(root, from, width, height);
        image.setImageResource(resId);
        // Moves by the difference of the points; for example, from (100,200) to (300,50) moves by
        // (200,-150).
        image.animate().translationX(to[0] - from[0]).translationY(to[1] - from[1]).setDuration(duration)
                .withEndAction(() -> done(root, image, listener)).start();
    }

    private void play(ViewGroup root, int[] loc, String asset, int width, int height, AnimListener listener) {
        if (root == null) {
            return;
        }
        ImageView image = overlay(root, loc, width, height);
        // The animation plays a single loop.
        ImageLoader.load(SourceWrapper.assets(asset)).asAnimated().setLoopCount(1).build().into(image);
        // onPrepared(true) is called right after the load starts, not after decoding finishes.
        if (listener != null) {
            listener.onPrepared(true);
        }
        // The timer, not the animation's own end, removes the overlay.
        root.postDelayed(() -> done(root, image, listener), EFFECT_MILLIS);
    }

    private static ImageView overlay(ViewGroup root, int[] loc, int width, int height) {
        ImageView image = new ImageView(root.getContext());
        // A width or height of 0 or less becomes MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        if (loc != null) {
            // loc gives the overlay's top-left corner as margins.
            params.leftMargin = loc[0];
            params.topMargin = loc[1];
        }
        root.addView(image, params);
        return image;
    }

    private static void done(ViewGroup root, ImageView image, AnimListener listener) {
        root.removeView(image);
        if (listener != null) {
            // The completion code is always 0.
            listener.onComplete(0);
        }
    }
}
