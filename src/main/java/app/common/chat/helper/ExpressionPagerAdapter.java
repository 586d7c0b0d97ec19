package app.common.chat.helper;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * The log of the gift effect pipeline (material lookups, downloads, MP4 plays), under one tag so a
 * play can be followed from the gift message to its effect.
 */
public final class ExpressionPagerAdapter {
    public static final String TAG = "GiftEffect";

    private ExpressionPagerAdapter() {
    }

    public static void log(String message) {
        LogUtils.i(TAG, message);
    }
}
