package com.evmebex.android.lib.utils;

/**
 * Tags that say why something happened (sent with logout so the server and logs can tell).
 */
public class TagUtils {

    /** "logout_<reason>". */
    public static String logoutTag(String reason) {
        return "logout_" + (reason == null ? "" : reason);
    }
}
