package app.module.room.helper;

import android.widget.ImageView;

import app.common.image.loader.ImageLoader2;

/** Loads a room screen's images: a remote one with a bundled placeholder, or a bundled one. */
public final class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url, int placeholder) {
        if (view != null) {
            ImageLoader2.loadUrl(url).placeholder(placeholder).into(view);
        }
    }

    public void loadDrawable(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
