/*
 * Computes MD5 digests of text, taken as UTF-8 bytes, or of a file's contents, and renders them
 * through hex as 32 lower-case hex characters. Null text, a missing path or an unreadable file all
 * give "" instead of an exception.
 */
package com.evmebex.android.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class Digest {

    /**
     * Each byte is masked to 0..255 and printed as two digits, so 0x0f becomes "0f" and -1 becomes
     * "ff"; MD5's 16 bytes give 32 characters.
     */
    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static String computeMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Turned into an unchecked exception so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }

    /** The file's MD5, or "" when it can't be read. */
    public static String computeMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        // Reads in 8 KB chunks so large files are not loaded whole; the stream is closed on every
        // path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
