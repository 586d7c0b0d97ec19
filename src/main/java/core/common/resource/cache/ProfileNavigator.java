package core.common.resource.cache;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.StringUtils;

import java.io.File;
import java.util.Collections;

import lib.common.download.ResourceDownloader;

/**
 * The local cache of animation files (mp4) by url: the key of a url is the local file it is kept
 * in; cachedPath answers that file once it is there; download fetches it and answers its path
 * (null when it failed) on the main thread.
 */
public final class ProfileNavigator {
    public interface Callback {
        void onResult(Object path);
    }

    private ProfileNavigator() {
    }

    public static String resolveKey(String url) {
        if (StringUtils.isEmptyOrNullStr(url) || AppMaster.getInstance().getAppContext() == null) return "";
        File dir = new File(AppMaster.getInstance().getAppContext().getCacheDir(), "anim");
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name).getAbsolutePath();
    }

    public static String cachedPath(String key) {
        return !StringUtils.isEmptyOrNullStr(key) && new File(key).isFile() ? key : null;
    }

    public static void download(String url, Callback callback) {
        String key = resolveKey(url);
        Handler main = new Handler(Looper.getMainLooper());
        if (StringUtils.isEmptyOrNullStr(key)) {
            main.post(() -> callback.onResult(null));
            return;
        }
        ResourceDownloader.getInstance().download(key,
                path -> main.post(() -> callback.onResult(path)),
                message -> main.post(() -> callback.onResult(null)),
                Collections.singletonList(url));
    }
}
