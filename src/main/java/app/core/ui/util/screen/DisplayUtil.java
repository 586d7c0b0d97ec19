package app.core.ui.util.screen;

import com.evmebex.android.lib.utils.DensityUtil;

/**
 * dp to pixels on the app's display.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return DensityUtil.dip2px(dp);
    }
}
