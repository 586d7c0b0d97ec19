/*
 * Holds one gift action as an id plus a raw JSON config string, and turns that string into a typed
 * GiftConfigBase subclass picked by the id. getConfigBase parses lazily through prase, which
 * chooses the target class and hands the string to the GSON helper via getConfig, then caches the
 * result in configBase. The three fields travel through a Parcel in one fixed order that the
 * Parcel constructor reads back.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.StringUtils;

public class GiftActionConfig implements Parcelable {

    /**
     * Filled from the JSON key action_id; this value alone decides which class prase parses config
     * into.
     */
    @SerializedName("action_id")
    private int actionId;
    private String config;

    private GiftConfigBase configBase;

    public GiftActionConfig() {
    }

    /**
     * Deserializes config into clazz; any exception from the GSON helper is printed and null is
     * returned, so callers get null instead of a throw.
     */
    private <T> T getConfig(Class<T> clazz, int action) {
        T t = null;
        try {
            t = GSON.create().data(config).getSync(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public int getActionId() {
        return actionId;
    }

    /**
     * Parses only when config is non-empty and nothing is cached yet; a failed or unmatched parse
     * leaves configBase null, so the next call tries again.
     */
    public GiftConfigBase getConfigBase() {
        if (!StringUtils.isEmpty(config)) {
            if (configBase == null) {
                prase();
            }
        }
        return configBase;
    }

    public String getConfigString() {
        return this.config;
    }

    /**
     * Parses the raw config string into the config type that belongs to the action id.
     */
    public void prase() {
        // Each id check is its own if, but no id appears in two of them, so at most one assignment
        // runs; e.g. actionId 9 parses as ConfigPrivilege, 15 as ConfigLink, and an id outside the
        // listed ones leaves configBase as it was.
        if (actionId == 44) {
            configBase = getConfig(ConfigVipLevel.class, actionId);
        }
        if (actionId == 7) {
            configBase = getConfig(ConfigFree.class, actionId);
        }
        if (actionId == 8
                || actionId == 9) {
            configBase = getConfig(ConfigPrivilege.class, actionId);
        }
        if (actionId == 11) {
            configBase = getConfig(ConfigLimit.class, actionId);
        }
        if (actionId == 14
                || actionId == 15) {
            configBase = getConfig(ConfigLink.class, actionId);
        }
        if (actionId == 18) {
            configBase = getConfig(ConfigLevel.class, actionId);
        }
        if (actionId == 19) {
            configBase = getConfig(ConfigFans.class, actionId);
        }

        if (actionId == 20) {
            configBase = getConfig(ConfigBg.class, actionId);
        }
        if (actionId == 25) {
            configBase = getConfig(ConfigShoot.class, actionId);
        }
        if (actionId == 40) {
            configBase = getConfig(ConfigAssemble.class, actionId);
        }
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    /**
     * A value set here is returned by getConfigBase as is, since prase only runs while configBase
     * is null.
     */
    public void setConfigBase(GiftConfigBase configBase) {
        this.configBase = configBase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionId);
        dest.writeString(this.config);
        // configBase goes in as a nested Parcelable, so the receiver gets the parsed object and
        // need not run prase again.
        dest.writeParcelable(this.configBase, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    public GiftActionConfig(Parcel in) {
        this.actionId = in.readInt();
        this.config = in.readString();
        this.configBase = in.readParcelable(GiftConfigBase.class.getClassLoader());
    }

    public static final Creator<GiftActionConfig> CREATOR = new Creator<GiftActionConfig>() {
        @Override
        public GiftActionConfig createFromParcel(Parcel source) {
            return new GiftActionConfig(source);
        }

        @Override
        public GiftActionConfig[] newArray(int size) {
            return new GiftActionConfig[size];
        }
    };
}
