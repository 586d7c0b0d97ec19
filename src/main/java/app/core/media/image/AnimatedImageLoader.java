package app.core.media.image;

import android.widget.ImageView;

import com.evmebex.android.lib.framework.SourceWrapper;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageLoadCallback;

/**
 * Plays an animated picture (animated WebP, GIF) from the app's assets in a view, with a still
 * picture until it has loaded.
 */
public final class AnimatedImageLoader {

    private String source;
    private int placeholderRes;

    private AnimatedImageLoader() {
    }

    public static AnimatedImageLoader newBuilder() {
        return new AnimatedImageLoader();
    }

    /** The animation, a file in the app's assets. */
    public AnimatedImageLoader asset(String name) {
        this.source = SourceWrapper.assets(name);
        return this;
    }

    public AnimatedImageLoader placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    /** Starts the animation in the view; the callback (may be null) hears how the load ended. */
    public void into(ImageView view, ImageLoadCallback callback) {
        if (view == null) {
            return;
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        if (source == null) {
            return;
        }
        ImageRequest request = ImageLoader2.load(source).animated().loopForever();
        if (placeholderRes != 0) {
            request.placeholder(placeholderRes);
        }
        request.into(view, callback);
    }
}
