/*
 * Same typed read and write helpers as SPHelper, but each call picks its MMKV store from the
 * current user id, so values are kept per user. sp() looks up the id again on every call, from the
 * "hx_user_id" entry in SPHelper's fixed store. That entry must be written before user data is
 * touched, and changing it redirects all later calls. With no id stored, the id is empty and
 * MMKVUtils falls back to the default store.
 */
package com.evmebex.android.lib.mmkv;

/**
 *  工具类，依userID做mmkvId
 */
public class USPHelper {
    private static String sp() {
        // Not cached: two calls on either side of a change to hx_user_id hit two different stores.
        return getUserId()+"";
    }
    public static String getUserId() {
        // Read from SPHelper's fixed store rather than a user store, so it can be found before any
        // user store is chosen; an absent entry gives "".
        return SPHelper.readString("hx_user_id", "");
    }

    public static void apply(String target, long value) {
        // Example: with hx_user_id set to "42", apply("n", 1L) writes key n in store "42", and
        // reads made while the id is "7" never see it.
        MMKVUtils.Ins().putLong(sp(), target, value);
    }

    public static boolean contains(String target) {
        return MMKVUtils.Ins().contains(sp(), target);
    }

    public static void delete(String target) {
        // Deletes only from the current user's store.
        MMKVUtils.Ins().remove(sp(), target);
    }

    public static boolean readBoolean(String target) {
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
        // write and apply behave the same; the overload is chosen by the value's static type.
        USPHelper.apply(target, value);
    }

    public static void apply(String target, boolean value) {
        MMKVUtils.Ins().putBoolean(sp(),target, value);
    }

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
        USPHelper.apply(target, value);
    }

    public static void apply(String target,int value) {
        MMKVUtils.Ins().putInt(sp(), target, value);
    }
    public static void write(String target, int value) {
        USPHelper.apply(target, value);
    }

    public static void apply(String target,float value) {
        MMKVUtils.Ins().putFloat(sp(), target, value);
    }
    public static void write(String target, float value) {
        USPHelper.apply(target, value);
    }

    public static void apply(String target,String value) {
        MMKVUtils.Ins().putString(sp(), target, value);
    }
    public static void write(String target, String value) {
        USPHelper.apply(target, value);
    }

    public static void apply(String target,double value) {
        MMKVUtils.Ins().putDouble(sp(), target, value);
    }
    public static void write(String target, double value) {
        USPHelper.apply(target, value);
    }

}
