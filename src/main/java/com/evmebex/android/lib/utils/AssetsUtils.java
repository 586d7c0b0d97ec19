/*
 * Streams one asset into a file path in 8 KB chunks.
 */
package com.evmebex.android.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the app's assets.
 */
public class AssetsUtils {

    /** Copies the asset to the file (creating its folder); false when the asset can't be read. */
    public static boolean copyAssetsFile2SDCardFile(Context context, String assetName, String targetPath) {
        if (context == null || assetName == null || targetPath == null) {
            return false;
        }
        File target = new File(targetPath);
        File dir = target.getParentFile();
        // The result of mkdirs is not checked. If the folder is still missing, opening the output
        // throws and the method returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("AssetsUtils", "copy " + assetName + " failed: " + e.getMessage());
            // Removes a partly written file, so a failed copy leaves no truncated target.
            target.delete();
            return false;
        }
    }
}
