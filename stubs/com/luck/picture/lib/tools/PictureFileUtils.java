// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only by JitPack): file helpers.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib2.app.PictureAppMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /**
     * On Android Q a video is reached by its content URI: copies it into the app's cache and
     * returns that file's path. A plain path is returned as it is; null when the copy fails.
     */
    public static String getAndroidQToVideoPath(String identify) {
        if (identify == null) return null;
        if (!identify.startsWith("content://")) return identify;
        Context context = PictureAppMaster.getInstance().getAppContext();
        if (context == null) return null;
        Uri uri = Uri.parse(identify);
        File dir = new File(context.getCacheDir(), "video");
        if (!dir.exists() && !dir.mkdirs()) return null;
        File out = new File(dir, "VID_" + uri.getLastPathSegment() + ".mp4");
        if (out.isFile() && out.length() > 0) return out.getAbsolutePath();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
