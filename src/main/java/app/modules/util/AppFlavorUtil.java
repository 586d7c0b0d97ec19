package app.modules.util;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Which build flavour runs: the full-featured build shows every room entry; the lite build (set
 * under "app_flavor_lite") leaves some out.
 */
public final class AppFlavorUtil {
    private AppFlavorUtil() {
    }

    public static boolean isFullFeatured() {
        return !SPHelper.readBoolean("app_flavor_lite");
    }
}
