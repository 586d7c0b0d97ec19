package base.core.image.utils;

import android.widget.ImageView;

import app.common.image.loader.ImageLoader2;

/**
 * Shows an (animated) emoji in an image view once: it plays for a fixed time, then the callback
 * runs (the call screen clears the view there).
 */
public final class EmojiLoader {
    public static final long PLAY_MILLIS = 3000L;

    public interface Callback {
        void onFinished(Object result);
    }

    private EmojiLoader() {
    }

    public static void load(final ImageView view, String url, final Callback callback) {
        if (view == null) return;
        ImageLoader2.load(url).into(view);
        if (callback != null) {
            view.postDelayed(() -> callback.onFinished(url), PLAY_MILLIS);
        }
    }
}
