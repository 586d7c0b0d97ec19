package j.u.k;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.StringUtils;

import java.io.File;

/**
 * Where a downloaded APNG effect is kept: &lt;cache&gt;/apng/&lt;folder&gt;/&lt;id or url hash&gt;.png.
 */
public final class ApngPathHelper {

    private ApngPathHelper() {
    }

    /** id: the effect's id, or -1 to name the file after the url */
    public static String getPath(long id, String url, String folder) {
        android.content.Context context = AppMaster.getInstance().getAppContext();
        File root = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir();
        File dir = new File(new File(root, "apng"), StringUtils.isEmptyOrNullStr(folder) ? "default" : folder);
        String name = id >= 0 ? String.valueOf(id) : Integer.toHexString(url == null ? 0 : url.hashCode());
        return new File(dir, name + ".png").getAbsolutePath();
    }
}
