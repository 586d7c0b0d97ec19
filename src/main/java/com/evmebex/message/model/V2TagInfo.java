/*
 * Holds one tag record with an is_new flag, a push string and a timestamp, and carries it across
 * Android Parcel boundaries. writeToParcel and the Parcel constructor handle the four fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.evmebex.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.core.parse.entity.base.Tags;

public class V2TagInfo implements Parcelable {

    private Tags taginfo;
    /**
     * Defaults to -1, so isNew is false until set to 1; any value other than 1 counts as not new.
     */
    private int is_new = -1;
    private String push = "0";
    private long timestamp;
    public static final Creator<V2TagInfo> CREATOR = new Creator<V2TagInfo>() {
        @Override
        public V2TagInfo createFromParcel(Parcel in) {
            return new V2TagInfo(in);
        }

        @Override
        public V2TagInfo[] newArray(int size) {
            return new V2TagInfo[size];
        }
    };

    public V2TagInfo() {
    }

    public Tags getTaginfo() {
        return taginfo;
    }

    public void setTaginfo(Tags taginfo) {
        this.taginfo = taginfo;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public boolean isNew() {
        return getIs_new() == 1;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in V2TagInfo(Parcel); changing one side
        // alone shifts every later field into the wrong slot.
        dest.writeParcelable(this.taginfo, flags);
        dest.writeInt(this.is_new);
        dest.writeString(this.push);
        dest.writeLong(this.timestamp);
    }

    public V2TagInfo(Parcel in) {
        // The class loader of Tags is passed so the nested parcelable can be rebuilt; a null
        // taginfo written above reads back as null.
        this.taginfo = in.readParcelable(Tags.class.getClassLoader());
        this.is_new = in.readInt();
        this.push = in.readString();
        this.timestamp = in.readLong();
    }
}
