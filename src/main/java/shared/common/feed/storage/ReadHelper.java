package shared.common.feed.storage;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Remembers which feed items the user has opened (per game, item key and item type).
 */
public final class ReadHelper {
    private ReadHelper() {
    }

    public static void markRead(String gameId, String tagKey, int itemType) {
        SPHelper.write(key(gameId, tagKey, itemType), true);
    }

    private static String key(String gameId, String tagKey, int itemType) {
        return "feed_read:" + gameId + ":" + tagKey + ":" + itemType;
    }
}
