/*
 * Carries a version string and a CDN URL, which Gson fills from the JSON keys "v" and "url", and
 * passes them between components as a Parcel. Two instances are equal when their versions match,
 * whatever their URLs are, so a set or map keyed by this type holds one entry per version.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 礼物在线信息
 */
public class GiftSyncEntity implements Parcelable {

    /**
     *  文件版本号
     */
    @SerializedName("v")
    private String version;
    /**
     * 文件CDN链接
     */
    @SerializedName("url")
    private String cdnUrl;

    /**
     * Either argument may be null; equals and hashCode treat a null version as a value of its own.
     */
    public GiftSyncEntity(String version, String cdnUrl) {
        this.version = version;
        this.cdnUrl = cdnUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GiftSyncEntity{" +
                "version='" + version + '\'' +
                ", cdnUrl='" + cdnUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftSyncEntity entity = (GiftSyncEntity) o;

        // Only the version is compared. For example, versions "1" and "1" with different URLs are
        // equal, null and null are equal, and null and "1" are not.
        return version != null ? version.equals(entity.version) : entity.version == null;

    }

    @Override
    public int hashCode() {
        // The version alone, as equals compares the version alone.
        return version != null ? version.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is version then URL, which is the order the Parcel constructor reads.
        dest.writeString(this.version);
        dest.writeString(this.cdnUrl);
    }

    public GiftSyncEntity() {
    }

    public GiftSyncEntity(Parcel in) {
        this.version = in.readString();
        this.cdnUrl = in.readString();
    }

    public static final Creator<GiftSyncEntity> CREATOR = new Creator<GiftSyncEntity>() {
        @Override
        public GiftSyncEntity createFromParcel(Parcel source) {
            return new GiftSyncEntity(source);
        }

        @Override
        public GiftSyncEntity[] newArray(int size) {
            return new GiftSyncEntity[size];
        }
    };
}
