package app.module.gift.data.cache;

import com.evmebex.android.lib.mmkv.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts that are new in the gift panel and not yet seen by the user (they get a red dot). The
 * ids are kept in the app's preferences.
 */
public final class GiftCache {
    private static final GiftCache INSTANCE = new GiftCache();
    private static final String KEY = "gift_new_ids";

    public static GiftCache getInstance() {
        return INSTANCE;
    }

    public synchronized List<Long> getNewGiftIds() {
        List<Long> ids = new ArrayList<>();
        for (String s : SPHelper.readString(KEY, "").split(",")) {
            if (!s.isEmpty()) {
                try {
                    ids.add(Long.parseLong(s));
                } catch (NumberFormatException ignored) {
                    // a damaged entry is skipped
                }
            }
        }
        return ids;
    }

    public synchronized void setNewGiftIds(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Long id : ids) {
                if (id != null) {
                    sb.append(sb.length() == 0 ? "" : ",").append(id);
                }
            }
        }
        SPHelper.write(KEY, sb.toString());
    }

    /** the user has seen the gift: it is no longer new */
    public synchronized void markSeen(long giftId) {
        List<Long> ids = getNewGiftIds();
        if (ids.remove(giftId)) {
            setNewGiftIds(ids);
        }
    }
}
