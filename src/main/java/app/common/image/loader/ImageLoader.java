package app.common.image.loader;

import android.widget.ImageView;

import com.evmebex.android.lib.utils.StringUtils;

import app.common.image.ImageManager;

/**
 * The image loader's short form: {@link #load(Object)} starts a request (see ImageLoader2), and the
 * instance loads room backgrounds with a fallback picture and lets the room drop what it loaded.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** A request for a source: a URL, a file, a drawable id or a SourceWrapper text. */
    public static ImageRequest load(Object source) {
        return ImageLoader2.load(source);
    }

    /** A user's avatar (round, the default avatar meanwhile). */
    public static ImageRequest loadAvatar(String url, Object userId) {
        return ImageLoader2.loadAvatar(url, userId);
    }

    /** The default avatar of a user (by id), for users without a picture. */
    public static ImageRequest loadDefaultAvatar(Object userId, String updateTime) {
        int res = ImageManager.getInstance().getDefaultAvatar(userId == null ? "" : String.valueOf(userId));
        return ImageLoader2.load(res).circle().key("default#" + userId + "#" + updateTime);
    }

    /** A picture from a URL into the view, or the fallback drawable when there is no URL or it fails. */
    public void loadUrl(ImageView view, String url, int fallbackRes) {
        if (view == null) return;
        if (StringUtils.isEmptyOrNullStr(url)) {
            view.setImageResource(fallbackRes);
            return;
        }
        ImageLoader2.load(url).placeholder(fallbackRes).error(fallbackRes).into(view);
    }

    public void loadResource(ImageView view, int res) {
        if (view == null) return;
        ImageLoader2.load(res).into(view);
    }

    /** Lets go of what the loader keeps in memory (leaving a room). */
    public void release() {
        ImageLoader2.clearCache();
    }
}
