package com.evmebex.android.im.push;

/**
 * The extras of a system push notification the app was opened from: a URL scheme to open, or a
 * type (8: an H5 notice whose page is ext.url), and the push's uuid for the click report.
 */
public class PushExtras {
    public String uuid;
    public int type;
    public String urlScheme;
    public Ext ext;

    public static class Ext {
        public String url;
    }
}
