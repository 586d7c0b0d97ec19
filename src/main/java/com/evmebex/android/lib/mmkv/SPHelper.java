/*
 * Static helpers that read and write typed values in one fixed named MMKV store through the
 * MMKVUtils singleton, so all callers share the same keys. Each call gets its id from sp() and
 * then uses the MMKVUtils overload that takes an id. apply and write come in pairs, and each write
 * calls the apply for the same value type, chosen by Java overload resolution on the argument's
 * static type. MMKVUtils.init must have run first.
 */
package com.evmebex.android.lib.mmkv;

/**
 *  工具类，公用存储，使用固定的mmkvId
 */
public class SPHelper {

    /**
     * Every read and write in this class goes to the fixed id "evmebex". That store is separate
     * from the default instance used by MMKVUtils' key-only methods, so MMKVUtils.getString(key)
     * does not see keys written here.
     */
    private static String sp() {
        return "evmebex";
    }


    public static void apply(String target, long value) {
        // Example: apply("n", 5L) lands here as a long, but apply("n", 5) selects the int overload
        // instead, so read that value back with readInt.
        MMKVUtils.Ins().putLong(sp(), target, value);
    }

    public static boolean contains(String target) {
        return MMKVUtils.Ins().contains(sp(), target);
    }

    public static void delete(String target) {
        MMKVUtils.Ins().remove(sp(), target);
    }

    public static boolean readBoolean(String target) {
        // Absent keys read as false; the read methods without a default use false, 0, 0f or "" in
        // the same way.
        return MMKVUtils.Ins().getBoolean(sp(), target, false);
    }

    public static double readDouble(String target) {
        return MMKVUtils.Ins().getDouble(sp(), target, 0);
    }

    public static float readFloat(String target) {
        return MMKVUtils.Ins().getFloat(sp(), target, 0f);
    }

    public static int readInt(String target) {
        return MMKVUtils.Ins().getInt(sp(), target, 0);
    }

    public static long readLong(String target) {
        return MMKVUtils.Ins().getLong(sp(), target, 0);
    }

    public static String readString(String target) {
        return MMKVUtils.Ins().getString(sp(), target, "");
    }

    public static void write(String target, long value) {
        // Calls the long apply; for each type, write and apply do the same thing.
        SPHelper.apply(target, value);
    }

    public static void apply(String target, boolean value) {
        MMKVUtils.Ins().putBoolean(sp(),target, value);
    }

    /**
     * When absence must be told apart from a stored value, pass a default that cannot be stored,
     * or use contains.
     */
    public static boolean readBoolean(String target, boolean defaultvalue) {
        return MMKVUtils.Ins().getBoolean(sp(), target, defaultvalue);
    }

    public static int readInt(String target, int defaultvalue) {
        return MMKVUtils.Ins().getInt(sp(), target, defaultvalue);
    }

    public static long readLong(String target, long defaultvalue) {
        return MMKVUtils.Ins().getLong(sp(), target, defaultvalue);
    }

    public static String readString(String target, String defaultvalue) {
        return MMKVUtils.Ins().getString(sp(), target, defaultvalue);
    }

    public static void write(String target, boolean value) {
        SPHelper.apply(target, value);
    }

    public static void apply(String target,int value) {
        MMKVUtils.Ins().putInt(sp(), target, value);
    }
    public static void write(String target, int value) {
        SPHelper.apply(target, value);
    }

    public static void apply(String target,float value) {
        MMKVUtils.Ins().putFloat(sp(), target, value);
    }
    public static void write(String target, float value) {
        SPHelper.apply(target, value);
    }

    public static void apply(String target,String value) {
        MMKVUtils.Ins().putString(sp(), target, value);
    }
    public static void write(String target, String value) {
        SPHelper.apply(target, value);
    }

    public static void apply(String target,double value) {
        MMKVUtils.Ins().putDouble(sp(), target, value);
    }
    public static void write(String target, double value) {
        SPHelper.apply(target, value);
    }

}
