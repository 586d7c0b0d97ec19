/*
 * Writes text files and records each saved path in SPHelper storage as a JSON set, so clear can
 * later delete every recorded file and forget the list.
 */
package app.core.chatroom.cache;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.GSON;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Text the app keeps in files for the logged-in user (e.g. a purchase answer shown again later):
 * save writes one, clear (on an account switch) deletes every file saved so far.
 */
public final class CacheManager {
    static final String KEY_PATHS = "cache_manager_paths";
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static Set<String> paths() {
        String json = SPHelper.readString(KEY_PATHS, "");
        // An empty stored string or a JSON null gives a new empty set.
        Set<String> set = json.isEmpty() ? null
                : GSON.gson().fromJson(json, new TypeToken<LinkedHashSet<String>>() {
                }.getType());
        return set == null ? new LinkedHashSet<>() : set;
    }

    public synchronized boolean save(String path, String content) {
        if (path == null || content == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Creates missing parent folders; a path with no parent folder is written as given.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        // The path is recorded only after the write succeeded; saving the same path twice keeps
        // one entry.
        Set<String> set = paths();
        set.add(path);
        SPHelper.write(KEY_PATHS, GSON.create().json(set));
        return true;
    }

    public static void clear() {
        // Locks the same object as the synchronized save, so a save cannot add a path while the
        // list is being deleted.
        synchronized (INSTANCE) {
            for (String path : paths()) {
                new File(path).delete();
            }
            SPHelper.delete(KEY_PATHS);
        }
    }
}
