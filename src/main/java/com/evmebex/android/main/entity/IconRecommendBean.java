/*
 * Describes an icon recommendation response: whether an update is needed, its version, a begin/end
 * time window, a zip path, and a per-section IconRecommendConfig. It extends RichHttpResult, so
 * its Parcel form is the superclass state followed by these fields. The write order in
 * writeToParcel and the read order in the Parcel constructor must match.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

public class IconRecommendBean extends RichHttpResult implements Parcelable {

    private IconRecommendConfig config;
    @SerializedName("need_update")
    private boolean needUpdate;
    private String version;
    @SerializedName("begin_time")
    private long beginTime;
    @SerializedName("end_time")
    private long endTime;

    @SerializedName("zip_path")
    private String zipPath;

    public long getBeginTime() {
        return beginTime;
    }

    public IconRecommendConfig getConfig() {
        return config;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getVersion() {
        return version;
    }

    public String getZipPath() {
        return zipPath;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setConfig(IconRecommendConfig config) {
        this.config = config;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first because the Parcel constructor calls super(in) before
        // reading this class's fields.
        super.writeToParcel(dest, flags);
        // A Parcel has no boolean writer here, so the flag is stored as a byte, 1 for true and 0
        // for false; any non-zero byte reads back as true.
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.zipPath);
        dest.writeParcelable(this.config, flags);
        dest.writeString(this.version);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
    }

    /**
     * The no-argument constructor is the one Gson uses when building the object from JSON.
     */
    public IconRecommendBean() {
    }

    /**
     * Reads needUpdate, zipPath, config, version, beginTime and endTime in the order they were
     * written.
     */
    public IconRecommendBean(Parcel in) {
        super(in);
        this.needUpdate = in.readByte() != 0;
        this.zipPath = in.readString();
        this.config = in.readParcelable(IconRecommendConfig.class.getClassLoader());
        this.version = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
    }

    public static final Parcelable.Creator<IconRecommendBean> CREATOR = new Parcelable.Creator<IconRecommendBean>() {
        @Override
        public IconRecommendBean createFromParcel(Parcel source) {
            return new IconRecommendBean(source);
        }

        @Override
        public IconRecommendBean[] newArray(int size) {
            return new IconRecommendBean[size];
        }
    };
}
