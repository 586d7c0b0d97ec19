/*
 * Maps a path to a MIME type and a coarse kind. The lowercase extension of the last path segment
 * is looked up in Android's MimeTypeMap, a fixed table covers common extensions the platform map
 * lacks, and anything else becomes application/octet-stream. getFileType then turns that type into
 * image, video, audio or file by its prefix.
 */
package com.evmebex.oss.util;

import android.webkit.MimeTypeMap;

/**
 * The kind of a file to upload, from its extension.
 */
public class FileType {

    /**
     * Takes the extension only from the last path segment: "a.b/c" has its dot (index 1) before
     * the slash (index 3), so it gives "", while "dir/Clip.MP4" gives "mp4"; null gives "".
     */
    private static String ext(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A name ending in a dot, such as "file.", gives an empty extension.
        return dot > slash && dot >= 0 ? path.substring(dot + 1).toLowerCase() : "";
    }

    /** "image", "video", "audio" or "file". */
    public static String getFileType(String path) {
        // getMIMEType never returns null, so "x.aac" gives audio/aac and then "audio", and an
        // unknown "x.bin" gives octet-stream and then "file".
        String mime = getMIMEType(path);
        if (mime.startsWith("image/")) return "image";
        if (mime.startsWith("video/")) return "video";
        if (mime.startsWith("audio/")) return "audio";
        return "file";
    }

    /** The MIME type, "application/octet-stream" when unknown. */
    public static String getMIMEType(String path) {
        String e = ext(path);
        // An empty extension skips the platform lookup and falls through the switch to its
        // default.
        String mime = e.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(e);
        if (mime == null) {
            // Reached only when the platform map has no entry for the extension.
            switch (e) {
                case "jpg": case "jpeg": mime = "image/jpeg"; break;
                case "png": mime = "image/png"; break;
                case "gif": mime = "image/gif"; break;
                case "webp": mime = "image/webp"; break;
                case "mp4": mime = "video/mp4"; break;
                case "mp3": mime = "audio/mpeg"; break;
                case "aac": mime = "audio/aac"; break;
                case "amr": mime = "audio/amr"; break;
                case "wav": mime = "audio/wav"; break;
                case "txt": case "log": mime = "text/plain"; break;
                case "zip": mime = "application/zip"; break;
                default: mime = "application/octet-stream";
            }
        }
        return mime;
    }
}
