package app.core.chatroom;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * Paths of the room's cached answers: cacheDir/chatroom/<name>_<key hash>[_<room>].
 */
public final class CachePathUtil {

    private CachePathUtil() {
    }

    /**
     * @param roomId -1 for a cache shared by all rooms
     * @param key    what the cached value depends on
     * @param name   the kind of cache
     */
    public static String buildPath(long roomId, String key, String name) {
        File dir = new File(AppMaster.getInstance().getAppContext().getCacheDir(), "chatroom");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String file = name + "_" + Integer.toHexString(key == null ? 0 : key.hashCode()) + (roomId < 0 ? "" : "_" + roomId);
        return new File(dir, file).getAbsolutePath();
    }
}
