package app.common.image.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;

import java.io.File;

import app.core.image.loader.ImageLoadCallback;

/**
 * The app's image loader (on Glide): ImageLoader2.load(source).into(view), or with options
 * ImageLoader2.load(url).builder().circle().placeholder(res).build().into(view).
 * Avatars fall back to the default avatar and are cached per user.
 */
public class ImageLoader2 {

    /** Placeholder of avatars (set by the app to its default avatar drawable; 0: none). */
    public static int defaultAvatarRes;

    /** same as load(source) */
    public static ImageRequest k(Object source) {
        return load(source);
    }

    public static ImageRequest load(Object source) {
        return new ImageRequest(source);
    }

    /** A source whose cached copy is keyed by key (for example an avatar and its user id). */
    public static ImageRequest load(Object source, Object key) {
        return load(source).key(key);
    }

    public static ImageRequest with(Object source) {
        return load(source);
    }

    public static ImageRequest from(Object source) {
        return load(source);
    }

    public static ImageRequest loadUrl(String url) {
        return load(url);
    }

    /** A web image cached at localPath: the local copy when it exists, else the URL. */
    public static ImageRequest loadUrl(String url, String localPath) {
        if (!StringUtils.isEmpty(localPath) && new File(localPath).exists()) {
            return load(new File(localPath));
        }
        return load(url);
    }

    public static ImageRequest loadUri(Object uri) {
        return load(uri);
    }

    public static ImageRequest loadResource(int resId) {
        return load(resId);
    }

    public static ImageRequest loadRes(int resId) {
        return load(resId);
    }

    public static ImageRequest loadFile(File file) {
        return load(file);
    }

    public static ImageRequest loadImage(Object source) {
        return load(source);
    }

    public static ImageRequest fromFile(File file) {
        return loadFile(file);
    }

    public static ImageRequest fromUrl(String url) {
        return loadUrl(url);
    }

    public static ImageRequest loadFile(String path) {
        return load(path == null ? null : SourceWrapper.file(path));
    }

    public static ImageRequest loadSource(String wrappedSource) {
        return load(wrappedSource);
    }

    /** A URL whose cached copy is keyed by key (a changed key loads it again). */
    public static ImageRequest loadWithKey(String url, Object key) {
        return load(url).key(key);
    }

    /** url, or defaultUrl when url is empty. */
    public static ImageRequest loadWithDefault(String url, String defaultUrl) {
        return load(StringUtils.isEmptyOrNullStr(url) ? defaultUrl : url);
    }

    /** A user's avatar: round, default avatar while loading or on failure, cached per user. */
    public static ImageRequest loadAvatar(String url, Object userId) {
        ImageRequest r = load(url).circle().key(url + "#" + userId);
        if (defaultAvatarRes != 0) {
            r.placeholder(defaultAvatarRes);
        }
        return r;
    }

    public static ImageRequest loadAvatar(String url) {
        return loadAvatar(url, "");
    }

    /** The signed-in user's avatar, or defaultAvatar (a URL or a drawable id) when there is none. */
    public static ImageRequest loadUserAvatar(String url, Object defaultAvatar) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return load(defaultAvatar).circle();
        }
        ImageRequest r = load(url).circle();
        if (defaultAvatar instanceof Integer) {
            r.placeholder((Integer) defaultAvatar);
        }
        return r;
    }

    private static Context ctx(Context c) {
        return c != null ? c : AppMaster.getInstance().getAppContext();
    }

    public static void pause(Context context) {
        Context c = ctx(context);
        if (c != null) {
            Glide.with(c).pauseRequests();
        }
    }

    public static void resume(Context context) {
        Context c = ctx(context);
        if (c != null) {
            Glide.with(c).resumeRequests();
        }
    }

    public static void pause() {
        pause(null);
    }

    public static void resume() {
        resume(null);
    }

    /**
     * Empties the image caches: the memory cache (on the main thread) and, called off the main
     * thread (as the settings' cache clearing does), the disk cache too.
     */
    public static void clearCache(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(c).clearMemory();
        } else {
            Glide.get(c).clearDiskCache();
            new Handler(Looper.getMainLooper()).post(() -> Glide.get(c).clearMemory());
        }
    }

    public static void clearCache() {
        clearCache(null);
    }

    /** Reports that a panel (1: the gift panel) was shown, for the app's analytics. */
    public void notifyPanelShow(int panelType) {
        new app.core.track.EventTracker("panel_show").put("panel_type", panelType).report();
    }
}
