/*
 * Keeps the server's React Native page list as JSON in SPHelper and parses it lazily: update
 * stores the text and drops the parsed copy, and the next getter parses it once and reuses it;
 * both synchronized methods guard that cached field.
 */
package shared.core.base;

import android.text.TextUtils;

import com.evmebex.android.common.entity.RnEntity;
import com.evmebex.android.common.entity.RnListEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.GSON;

/**
 * The React Native pages the server's config names (grab centre, my orders ...), kept between
 * starts ("rn_config_list"). MainStartupTasks stores a fetched list through update.
 */
public class ConfigManager {
    public static final String KEY = "rn_config_list";
    private static final ConfigManager INSTANCE = new ConfigManager();
    private RnListEntity pages;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static ConfigManager getConfig() {
        return INSTANCE;
    }

    public synchronized void update(String json) {
        SPHelper.write(KEY, json == null ? "" : json);
        // Clearing here makes the next pages() call parse the new text instead of returning the
        // old list.
        pages = null;
    }

    private synchronized RnListEntity pages() {
        if (pages == null) {
            String json = SPHelper.readString(KEY, "");
            // With nothing stored, pages stays null, every getter returns null, and the store is
            // read again on each call.
            if (!TextUtils.isEmpty(json)) {
                pages = GSON.create().data(json).getSync(RnListEntity.class);
            }
        }
        return pages;
    }

    public RnEntity getGrabCenter() {
        RnListEntity p = pages();
        return p == null ? null : p.getGrabCenter();
    }

    public RnEntity getMyOrder() {
        RnListEntity p = pages();
        return p == null ? null : p.getMyOrder();
    }
}
