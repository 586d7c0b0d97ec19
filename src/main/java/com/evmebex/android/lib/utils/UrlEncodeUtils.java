/*
 * Encodes text for URLs as UTF-8 and tests whether text already holds percent escapes that decode
 * to valid UTF-8.
 */
package com.evmebex.android.lib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding (UTF-8).
 */
public class UrlEncodeUtils {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as "+", not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encodeStr(String text) {
        return encode(text);
    }

    /** Whether the text is URL-encoded UTF-8 (has %XX escapes that decode as UTF-8). */
    public static boolean isUtf8Url(String text) {
        // Needs at least one % followed by two hex digits: "a%2Fb" passes, "100%" does not.
        if (text == null || !text.matches(".*%[0-9a-fA-F]{2}.*")) {
            return false;
        }
        try {
            String decoded = URLDecoder.decode(text, "UTF-8");
            // Malformed UTF-8 bytes decode to U+FFFD, so its presence means the escapes are not
            // UTF-8; a broken escape throws and gives false.
            return !decoded.contains("\uFFFD");
        } catch (Exception e) {
            return false;
        }
    }
}
