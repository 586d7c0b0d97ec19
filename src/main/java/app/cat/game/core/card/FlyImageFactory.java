package app.cat.game.core.card;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Makes the images that fly over the bomb-cat table: an image of the given size added to the
 * layer, centred on a screen point (x, y).
 */
public final class FlyImageFactory {
    private static final FlyImageFactory INSTANCE = new FlyImageFactory();

    private FlyImageFactory() {
    }

    public static FlyImageFactory getInstance() {
        return INSTANCE;
    }

    /** Null when there is no layer to add it to. */
    public ImageView create(ViewGroup layer, int[] loc, int width, int height) {
        if (layer == null) {
            return null;
        }
        ImageView view = new ImageView(layer.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        layer.addView(view);
        place(layer, view, loc, width, height);
        return view;
    }

    /** Puts the view's centre on the screen point loc, in the layer's own coordinates. */
    static void place(ViewGroup layer, ImageView view, int[] loc, int width, int height) {
        if (loc == null || loc.length < 2) {
            return;
        }
        int[] origin = new int[2];
        layer.getLocationOnScreen(origin);
        view.setX(loc[0] - origin[0] - width / 2f);
        view.setY(loc[1] - origin[1] - height / 2f);
    }
}
