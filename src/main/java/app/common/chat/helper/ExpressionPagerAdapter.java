package app.common.chat.helper;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The log of the gift effect pipeline (material lookups, downloads, MP4 plays), under one tag so a
 * play can be followed from the gift message to its effect. Each line also goes to
 * gift_animation.txt in the log folder {@link #c()}, which the effect log dialog (EpfDialog) shows.
 */
public final class ExpressionPagerAdapter {
    public static final String TAG = "GiftEffect";
    static final String FILE_NAME = "gift_animation.txt";

    private ExpressionPagerAdapter() {
    }

    public static void log(String message) {
        LogUtils.i(TAG, message);
        String dir = c();
        if (dir == null) {
            return;
        }
        synchronized (ExpressionPagerAdapter.class) {
            File folder = new File(dir);
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, FILE_NAME), true)) {
                out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                LogUtils.e(TAG, e);
            }
        }
    }

    /** The folder of the gift effect log (the app's files folder "log"); null before the app has a context. */
    public static String c() {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "log").getAbsolutePath();
    }
}
