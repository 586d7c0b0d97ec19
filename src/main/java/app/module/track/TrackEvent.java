package app.module.track;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * The folder for the app's recordings and other working files (files/media), without a trailing separator.
 */
public class TrackEvent {

    public static String getDirectory() {
        Context c = AppMaster.getInstance().getAppContext();
        if (c == null) {
            return "";
        }
        File dir = new File(c.getFilesDir(), "media");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
