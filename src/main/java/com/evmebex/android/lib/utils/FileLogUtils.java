package com.evmebex.android.lib.utils;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends diagnostic lines to a day's log file under the app's files/log folder.
 */
public class FileLogUtils {

    /** The log folder (files/log), or "" without a context. */
    public static String getDir() {
        Context c = AppMaster.getInstance().getAppContext();
        if (c == null) {
            return "";
        }
        return new File(c.getFilesDir(), "log").getAbsolutePath();
    }

    /** The log file of a module for an app and user: <dir>/<module>_<appId>_<userId>_<yyyyMMdd>.log. */
    public static String getLogFilePath(String module, String appId, String userId) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return getDir() + File.separator + module + "_" + appId + "_" + userId + "_" + day + ".log";
    }

    /** Appends "[time] tag: msg" to today's app log. */
    public static synchronized void add(String tag, String msg) {
        String dir = getDir();
        if (dir.isEmpty()) {
            return;
        }
        new File(dir).mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File f = new File(dir, "app_" + day + ".log");
        try (FileWriter out = new FileWriter(f, true)) {
            out.write("[" + DateUtil.getSystemData() + "] " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            LogUtils.e("FileLogUtils", "write failed: " + e.getMessage());
        }
    }
}
