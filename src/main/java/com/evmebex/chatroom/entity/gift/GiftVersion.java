/*
 * Carries an update flag and a version string, and parcels them as one byte followed by a string,
 * the same order in which the Parcel constructor reads them.
 */
package com.evmebex.chatroom.entity.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftVersion implements Parcelable {

    private boolean need_update;
    private String latest_version;

    public boolean isNeed_update() {
        return need_update;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as byte 1 for true and 0 for false.
        dest.writeByte(this.need_update ? (byte) 1 : (byte) 0);
        dest.writeString(this.latest_version);
    }

    public GiftVersion() {
    }

    public GiftVersion(Parcel in) {
        // Any non-zero byte reads as true, so a written 1 comes back true and a written 0 comes
        // back false.
        this.need_update = in.readByte() != 0;
        this.latest_version = in.readString();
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
}
