/*
 * Static wrappers over the shared SPHelper store. Each getter reads a key and returns the caller's
 * default when it is missing, each put or save method writes a key, and remove deletes one.
 */
package app.core.user.storage;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * App-wide preferences (the shared SPHelper store).
 */
public class AppPrefs {

    public static boolean getBoolean(String key, boolean def) { return SPHelper.readBoolean(key, def); }
    public static int getInt(String key, int def) { return SPHelper.readInt(key, def); }
    public static long getLong(String key, long def) { return SPHelper.readLong(key, def); }
    /** "" when absent. */
    public static String getString(String key) { return SPHelper.readString(key); }
    /**
     * Unlike the one-argument form, the caller chooses what a missing key returns.
     */
    public static String getString(String key, String def) { return SPHelper.readString(key, def); }
    /**
     * put and putLong both write a long, so either name stores the same value under the key.
     */
    public static void put(String key, long value) { SPHelper.write(key, value); }
    public static void putBoolean(String key, boolean value) { SPHelper.write(key, value); }
    public static void putInt(String key, int value) { SPHelper.write(key, value); }
    public static void putLong(String key, long value) { SPHelper.write(key, value); }
    public static void putString(String key, String value) { SPHelper.write(key, value); }
    /**
     * The save methods only forward to the matching put methods, so saveInt and putInt are
     * interchangeable.
     */
    public static void saveInt(String key, int value) { putInt(key, value); }
    public static void saveLong(String key, long value) { putLong(key, value); }
    public static void saveString(String key, String value) { putString(key, value); }
    public static void remove(String key) { SPHelper.delete(key); }
}
