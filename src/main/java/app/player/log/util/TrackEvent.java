package app.player.log.util;

import android.content.Context;

import com.evmebex.android.lib.utils.FileLogUtils;

/**
 * The folder of the app's log files (what the about screen offers to send).
 */
public class TrackEvent {

    public static String getLogDirectory(Context context) {
        return FileLogUtils.getDir();
    }
}
