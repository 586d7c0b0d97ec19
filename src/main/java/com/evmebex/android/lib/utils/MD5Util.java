/*
 * Gives MD5 texts by passing strings and files on to Digest.computeMD5; getMD5String and
 * getMD5(String) return the same result.
 */
package com.evmebex.android.lib.utils;

import java.io.File;

/**
 * MD5 of texts and files (lower-case hex).
 */
public class MD5Util {

    public static String getMD5String(String text) {
        return Digest.computeMD5(text);
    }

    public static String getMD5(File file) {
        return Digest.computeMD5(file);
    }

    public static String getMD5(String text) {
        return Digest.computeMD5(text);
    }
}
