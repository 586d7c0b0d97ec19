/*
 * Path-based file helpers: existence checks, folder creation, recursive deletion, copying, name
 * and MIME lookup, Uri resolution, and whole-file text writes and reads. Every copy goes through
 * one private stream copier that makes the target's parent folders and logs failures; the public
 * copy methods differ only in what they open and whether an existing target blocks the copy.
 * Failures come back as false, "" or null rather than as exceptions.
 */
package com.evmebex.android.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evmebex.oss.util.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        // Null or "" gives false before the filesystem is touched.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Missing or of length 0. */
    public static boolean isFileEmpty(String path) {
        // A null or "" path counts as empty, like a missing file.
        if (path == null || path.isEmpty()) {
            return true;
        }
        File f = new File(path);
        return !f.exists() || f.length() == 0;
    }

    public static boolean mkDirs(String dir) {
        if (dir == null || dir.isEmpty()) {
            return false;
        }
        File f = new File(dir);
        // Succeeds when the folder already exists: a second call returns true although mkdirs
        // alone would return false.
        return f.isDirectory() || f.mkdirs();
    }

    /** Deletes the folder and everything in it (or the file). */
    public static boolean deleteDir(String path) {
        // A null path gives false.
        return path != null && delete(new File(path));
    }

    private static boolean delete(File f) {
        // Nothing to delete counts as success.
        if (!f.exists()) {
            return true;
        }
        // listFiles gives null for a plain file, so files go straight to delete; the children's
        // results are ignored, and a child left behind makes the parent's delete fail, because a
        // non-empty folder cannot be deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    private static boolean copy(InputStream in, File target) {
        // Parent folders are made first so copying into a new folder works.
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // The target is overwritten, not appended to; the input stream is left open, since the
        // caller owns it.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "copy failed: " + e.getMessage());
            return false;
        }
    }

    /** Copies the stream to the file and closes the stream. */
    public static boolean copyFile(FileInputStream in, String targetPath) {
        if (in == null || targetPath == null) {
            return false;
        }
        // The passed stream is closed here, even when the copy fails.
        try (InputStream i = in) {
            return copy(i, new File(targetPath));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        if (!isFileExists(sourcePath) || targetPath == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(sourcePath)) {
            return copy(in, new File(targetPath));
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the file; an existing target is replaced only when rewrite is true. */
    public static boolean copyfile(File from, File to, Boolean rewrite) {
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        if (to.exists()) {
            // A null rewrite counts as false, so an existing target is kept and the copy is
            // refused.
            if (!Boolean.TRUE.equals(rewrite)) {
                return false;
            }
            to.delete();
        }
        try (InputStream in = new FileInputStream(from)) {
            return copy(in, to);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' splits the path: "a/b/c.txt" gives "c.txt", and a path without '/' comes back
        // whole.
        int i = path.lastIndexOf('/');
        return i >= 0 ? path.substring(i + 1) : path;
    }

    public static String getMIMEType(String path) {
        return FileType.getMIMEType(path);
    }

    /** The file path of a content or file Uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
            // Asks the provider for the MediaStore DATA column of the first row; no row, no such
            // column or any query error gives null.
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return i >= 0 ? c.getString(i) : null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean writeFileFromString(String path, String content, boolean append) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        // Parent folders are made first so a write into a new folder works.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(f, append)) {
            // Content is written as UTF-8; null content writes nothing but still creates the file,
            // or empties it when append is false.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile2String(String path, String charset) {
        if (!isFileExists(path)) {
            return null;
        }
        try {
            // Reads the whole file into memory at once; a null charset means UTF-8.
            return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName(charset == null ? "UTF-8" : charset));
        } catch (IOException e) {
            return null;
        }
    }
}
