/*
 * Gives the screen width in pixels, read through DeviceUtils for the given context.
 */
package app.lib.ui.screen.util;

import android.content.Context;

import com.evmebex.android.lib.utils.DeviceUtils;

/**
 * The screen's size in pixels.
 */
public final class DisplayHelper {

    private DisplayHelper() {
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }
}
