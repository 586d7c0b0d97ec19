/*
 * Appends timestamped text lines to a per-day file in the gift_manage storage directory, doing the
 * disk work in a task handed to RxUtils.io. getLogDir lazily computes that directory once and
 * caches it in both logPath and logDir, which getCachedPath then exposes; before the first
 * getLogDir call the cached path is null.
 */
package com.evmebex.chatroom.download;

import android.content.Context;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;

import app.common.storage.TrackEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class MaterailLogUtils {

    public static String logPath = null;
    public static String logDir  = null;

    public static class Builder {
        public Builder(Context context) {
            String path = getCachedPath();
            if (path != null) {
                return;
            }
        }
    }

    public static String getCachedPath() {
        return logPath;
    }

    /**
     * 记录msg到文件
     */
    public static void writeLog(final String msg) {
        // Work runs inside the task passed to RxUtils.io; any IOException is swallowed and the
        // task yields the empty default either way.
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Nullable
            @Override
            public Object doSth(Object... params) {
                try {
                    if (!FileUtils.isFileExists(getLogDir()) && !FileUtils.mkDirs(getLogDir())) {
                        return getDefault();
                    }
                    // One file per day named by the current yyyy-MM-dd date; opening FileWriter in
                    // append mode keeps the earlier lines of that day.
                    String fileName = getLogDir() + File.separator + DateUtil.getCurrTime("yyyy-MM-dd") + ".txt";
                    File file = new File(fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileWriter writer = new FileWriter(fileName, true);
                    BufferedWriter bufferedWriter = new BufferedWriter(writer);
                    try {
                        // Each entry is a space, the bracketed system time, a space, the message
                        // and CRLF.
                        bufferedWriter.write(" 【" + DateUtil.getSystemData() + "】 " + msg + "\r\n");
                    } finally {
                        bufferedWriter.close();
                        writer.close();
                    }
                } catch (IOException e) {

                }
                return getDefault();
            }

            @Nullable
            @Override
            public Object getDefault() {
                return "";
            }
        });
    }

    public static void writeTaggedLog(String tag, String msg) {
        // For tag dl and msg ok the message passed on is 【dl】 ok.
        writeLog("【" + tag + "】 " + msg);
    }

    public static String getLogDir() {
        if (StringUtils.isEmptyOrNullStr(logDir)) {
            logPath = TrackEvent.getStorageDir(AppMaster.getInstance().getAppContext()) + "gift_manage" + File.separator;
            logDir = logPath;
        }
        return logDir;
    }

}
