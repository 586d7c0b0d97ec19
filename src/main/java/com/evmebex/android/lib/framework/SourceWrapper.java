package com.evmebex.android.lib.framework;

/**
 * Names image/animation sources as URI strings that the loaders understand (the
 * universal-image-loader schemes): "assets://name", "drawable://resId", "file:///path", or a web
 * URL as it is. get() gives back the plain asset name, resource id or file path; getType() the kind.
 */
public class SourceWrapper {

    public static final String ASSETS = "assets://";
    public static final String RES = "drawable://";
    public static final String FILE = "file://";

    public static String assets(String name) {
        if (name == null) {
            return null;
        }
        return name.startsWith(ASSETS) ? name : ASSETS + name;
    }

    public static String res(int resId) {
        return RES + resId;
    }

    public static String file(String path) {
        if (path == null) {
            return null;
        }
        return path.startsWith(FILE) ? path : FILE + path;
    }

    public static String file(java.io.File file) {
        return file == null ? null : file(file.getAbsolutePath());
    }

    /** The source without its scheme: an asset name, a resource id, an absolute file path, or the URL itself. */
    public static String get(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith(ASSETS)) {
            return source.substring(ASSETS.length());
        }
        if (source.startsWith(RES)) {
            return source.substring(RES.length());
        }
        if (source.startsWith(FILE)) {
            return source.substring(FILE.length());
        }
        return source;
    }

    /** "assets", "res", "file", "http" (web URLs) or "" for an unknown or null source. */
    public static String getType(String source) {
        if (source == null) {
            return "";
        }
        if (source.startsWith(ASSETS)) {
            return "assets";
        }
        if (source.startsWith(RES)) {
            return "res";
        }
        if (source.startsWith(FILE) || source.startsWith("/")) {
            return "file";
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return "http";
        }
        return "";
    }
}
