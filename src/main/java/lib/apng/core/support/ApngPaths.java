package lib.apng.core.support;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * Where an APNG asset is copied to before it is played (files are decoded from a path).
 */
public class ApngPaths {

    public static String getCachePath(String name) {
        File dir = new File(AppMaster.getInstance().getAppContext().getCacheDir(), "apng");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name.replace(File.separatorChar, '_')).getAbsolutePath();
    }
}
