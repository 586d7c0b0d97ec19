/*
 * Holds an update-needed flag and a version string and parcels them as one byte and then a string.
 * The Parcel constructor reads them back in the same order, so a change to either method needs the
 * same change in the other.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftVersion implements Parcelable {
    /**
     * 是否需要更新道具
     */
    private boolean need_update;
    /**
     * 最新道具版本号
     */
    private String latest_version;

    public GiftVersion() {
    }

    public static final Parcelable.Creator<GiftVersion> CREATOR = new Parcelable.Creator<GiftVersion>() {
        @Override
        public GiftVersion createFromParcel(Parcel source) {
            return new GiftVersion(source);
        }

        @Override
        public GiftVersion[] newArray(int size) {
            return new GiftVersion[size];
        }
    };

    public String getLatest_version() {
        return latest_version;
    }

    public boolean isNeed_update() {
        return need_update;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true becomes byte 1 and false becomes byte 0.
        dest.writeByte(this.need_update ? (byte) 1 : (byte) 0);
        dest.writeString(this.latest_version);
    }

    public GiftVersion(Parcel in) {
        // Any nonzero byte counts as true.
        this.need_update = in.readByte() != 0;
        // A null latest_version is written as null and read back as null.
        this.latest_version = in.readString();
    }
}
