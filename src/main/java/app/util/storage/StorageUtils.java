package app.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where files live: the object store that uploads go to (its endpoint, bucket and the public host of
 * the uploaded objects; the setting app.oss.endpoint points the store at this machine), and the app's
 * local folders (storage root, saved pictures).
 */
public class StorageUtils {

    /** The object store's settings. */
    public static class Config {
        public static String bucketName = "evmebex-media";
        public static String endpoint = "http://127.0.0.1:8081";

        /** The store's endpoint: the setting app.oss.endpoint when set, else {@link #endpoint}. */
        public static String endpoint() {
            String e = System.getProperty("app.oss.endpoint");
            return e == null || e.isEmpty() ? endpoint : (e.endsWith("/") ? e.substring(0, e.length() - 1) : e);
        }
    }

    /** The public address of the app's bucket (objects are at host + "/" + key). */
    public static String getObjectHost(Context context) {
        return Config.endpoint() + "/" + Config.bucketName;
    }

    /** The public address of an object of a bucket. */
    public static String getObjectUrl(String bucket, String key) {
        return Config.endpoint() + "/" + bucket + "/" + key;
    }

    /** The app's own storage root (external files when there are, else internal files). */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }

    /** The folder of pictures the app saves (created when missing), with a trailing separator. */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "images");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
