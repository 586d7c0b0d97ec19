/*
 * Gift configuration for privilege gifts holding two color strings, a description and a level id.
 * Gson fills bgColor, dbgColor and lvId from the keys bgcolor, dbgcolor and lvid. After
 * GiftConfigBase's part it parcels the three strings and then the int, and the Parcel constructor
 * reads them back in that order through CREATOR.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 配置特权礼物
 */

public class ConfigPrivilege extends GiftConfigBase {

    /**
     * The Java field names differ from the JSON keys. Renaming a field leaves Gson parsing
     * unchanged as long as the annotation keeps the key.
     */
    @SerializedName("bgcolor")
    private String bgColor;
    @SerializedName("dbgcolor")
    private String dbgColor;
    private String desc;
    @SerializedName("lvid")
    private int    lvId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.bgColor);
        dest.writeString(this.dbgColor);
        dest.writeString(this.desc);
        dest.writeInt(this.lvId);
    }

    /**
     * Reads bgColor, dbgColor, desc and lvId after super(in), in the same order writeToParcel
     * uses. Any of the three strings may come back null.
     */
    public ConfigPrivilege(Parcel in) {
        super(in);
        this.bgColor = in.readString();
        this.dbgColor = in.readString();
        this.desc = in.readString();
        this.lvId = in.readInt();
    }

    public static final Parcelable.Creator<ConfigPrivilege> CREATOR = new Parcelable.Creator<ConfigPrivilege>() {
        @Override
        public ConfigPrivilege createFromParcel(Parcel source) {
            return new ConfigPrivilege(source);
        }

        @Override
        public ConfigPrivilege[] newArray(int size) {
            return new ConfigPrivilege[size];
        }
    };

    public String getBgColor() {
        return bgColor;
    }

    public String getDbgColor() {
        return dbgColor;
    }

    public String getDesc() {
        return desc;
    }

    public int getLvId() {
        return lvId;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setDbgColor(String dbgColor) {
        this.dbgColor = dbgColor;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLvId(int lvId) {
        this.lvId = lvId;
    }

    public ConfigPrivilege() {
    }
}
