package app.modules.common.guide;

import android.content.Context;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Which guides (first-time bubbles) the user has seen, by name and version. Asking marks the guide
 * as seen: it shows once.
 */
public final class GuideFlagStore {

    private GuideFlagStore() {
    }

    /** Whether the guide of that version was already shown; records it as shown from now on. */
    public static boolean isGuideShown(Context context, String guide, int version) {
        String key = "guide_" + guide;
        boolean shown = SPHelper.readInt(key, 0) >= version;
        if (!shown) {
            SPHelper.write(key, version);
        }
        return shown;
    }
}
