package app.core.cache;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * Empties the app's cache folders (internal and external): the files the app can make again.
 * Runs on the caller's thread (a background one).
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clean() {
        Context context = AppMaster.getInstance().getAppContext();
        clearContents(context.getCacheDir());
        clearContents(context.getExternalCacheDir());
        clearContents(context.getCodeCacheDir());
    }

    private static void clearContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            clearContents(file);
        }
        file.delete();
    }
}
