package com.evmebex.android.epf.sdk;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;

import j.w.a.a;
import j.w.a.m_2;
import j.w.a.n_2;
import j.w.a.s_2;

/**
 * The MP4 effects kept on the device (cache/mp4/&lt;md5 of the url&gt;.mp4): {@link #cachedPath}
 * answers the file when it is there, {@link #fetch} downloads it first (answering null when the
 * download fails).
 */
public final class Mp4FileCache {

    public interface Callback {
        void onPath(String path);
    }

    private Mp4FileCache() {
    }

    public static File fileOf(String url) {
        Context context = AppMaster.getInstance().getAppContext();
        File dir = new File(context.getCacheDir(), "mp4");
        return new File(dir, md5(url) + ".mp4");
    }

    /** The kept file of url, or null. */
    public static String cachedPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        File f = fileOf(url);
        return f.isFile() && f.length() > 0 ? f.getAbsolutePath() : null;
    }

    /** Answers the kept file of url, downloading it first if needed (on the main thread). */
    public static void fetch(String url, Callback callback) {
        String kept = cachedPath(url);
        if (kept != null || url == null || url.isEmpty()) {
            callback.onPath(kept);
            return;
        }
        File target = fileOf(url);
        target.getParentFile().mkdirs();
        a task = s_2.d().c(url).B(target.getAbsolutePath());
        new m_2(new n_2() {
            @Override
            public void b(a t) {
                callback.onPath(cachedPath(url));
            }

            @Override
            public void d(a t, Throwable error) {
                callback.onPath(null);
            }
        }).a().d(1).b(Collections.singletonList(task)).f();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
