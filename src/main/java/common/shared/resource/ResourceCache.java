package common.shared.resource;

import android.content.Context;

import com.evmebex.android.lib.utils.MD5Util;

import java.io.File;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Where the app keeps a downloaded resource file (animations, pictures) of an address: a file in
 * the cache folder named by the address' MD5 with its extension. The file may not be there yet.
 */
public final class ResourceCache {
    private ResourceCache() {
    }

    public static String getLocalPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "resource");
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        String ext = dot > slash && dot > 0 && url.length() - dot <= 5 ? url.substring(dot) : "";
        return new File(dir, MD5Util.getMD5String(url) + ext).getAbsolutePath();
    }
}
