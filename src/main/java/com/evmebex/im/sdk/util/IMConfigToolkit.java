/*
 * Keeps configuration as key/value string rows of IMConfig, one per ConfigKey name, in the
 * database returned by DbHelper.getDataBase(true). Typed getters read through getString and parse
 * the text. Typed putters turn the value into text with String.valueOf and then call putString. A
 * null key, a key with an empty name, a missing database or any exception makes reads return null
 * and makes writes and removals do nothing.
 */
package com.evmebex.im.sdk.util;

import com.evmebex.android.lib.utils.StringUtils;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.WhereBuilder;

import imlib.internal.core.base.DbHelper;

public class IMConfigToolkit {


    /**
     * Null or empty text gives defaultValue; other text follows Boolean.parseBoolean, so "TRUE"
     * reads as true and "1" reads as false.
     */
    public static boolean getBoolean(final ConfigKey key, final boolean defaultValue) {
        String value = getString(key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

    public static String getCookie() {
        return getString(IMConfigKey.Cookie);
    }

    public static String getDeviceId() {
        return getString(IMConfigKey.DeviceId);
    }

    /**
     * Reads the value stored by putDifferenceTime, or 0 when none is stored.
     */
    public static long getDifferenceTime() {
        return getLong(IMConfigKey.SERVICE_TIME, 0);
    }

    /**
     * The default applies only to null or empty text; any other text goes to IMUtil.parseInt.
     */
    public static int getInteger(final ConfigKey key, final int defaultValue) {
        String value = getString(key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        return IMUtil.parseInt(value);
    }

    public static long getLong(final ConfigKey key, final long defaultValue) {
        String value = getString(key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        return IMUtil.parseLong(value);
    }

    /**
     * The row is looked up by the key's name as its id, which is the same name putString writes.
     */
    public static String getString(final ConfigKey key) {
        if (key == null || StringUtils.isEmptyOrNullStr(key.getName())) {
            return null;
        }
        try {
            DataBase database = DbHelper.getInstance().getDataBase(true);
            if (database != null) {
                final IMConfig conf = database.queryById(key.getName(), IMConfig.class);
                if (conf != null) {
                    return conf.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getToken() {
        return getString(IMConfigKey.Token);
    }

    public static String getUserDeviceBindValue() {
        return getString(IMConfigKey.UserDeviceBindValue);
    }

    public static String getUserId() {
        return getString(IMConfigKey.UserId);
    }

    public static void putBoolean(final ConfigKey key, final boolean value) {
        putString(key, String.valueOf(value));
    }

    public static void putCookie(final String value) {
        putString(IMConfigKey.Cookie, value);
    }

    public static void putDifferenceTime(final long difference) {
        putLong(IMConfigKey.SERVICE_TIME, difference);
    }

    public static void putInteger(final ConfigKey key, final int value) {
        putString(key, String.valueOf(value));
    }

    /**
     * For example, putLong(key, -1500) stores the text "-1500", which getLong parses back through
     * IMUtil.parseLong.
     */
    public static void putLong(final ConfigKey key, final long value) {
        putString(key, String.valueOf(value));
    }

    /**
     * Builds a fresh IMConfig that carries the key's name and the text, and passes it to save;
     * getString reads it back by that same name.
     */
    public static void putString(final ConfigKey key, final String value) {
        if (key == null || StringUtils.isEmptyOrNullStr(key.getName())) {
            return;
        }
        try {
            DataBase database = DbHelper.getInstance().getDataBase(true);
            if (database != null) {
                IMConfig conf = new IMConfig();
                conf.setKey(key.getName());
                conf.setValue(value);
                database.save(conf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putToken(final String value) {
        putString(IMConfigKey.Token, value);
    }

    public static void putUserId(final String value) {
        putString(IMConfigKey.UserId, value);
    }

    /**
     * Deletes by the key column rather than by id; once the row is gone, later typed reads fall
     * back to their defaults.
     */
    public static void remove(final ConfigKey key) {
        if (key == null || StringUtils.isEmpty(key.getName())) {
            return;
        }
        try {
            DataBase database = DbHelper.getInstance().getDataBase(true);
            if (database != null) {
                WhereBuilder builder = WhereBuilder.create(IMConfig.class);
                builder.equals("key", key.getName());
                database.delete(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
