/*
 * Three strings, id, t and avatar, kept with setters and getters and copied into and out of a
 * Parcel as plain strings.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GuardRank implements Parcelable{

    private String id;
    private String t;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getT() {
        return t;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setT(String t) {
        this.t = t;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, t, avatar, and GuardRank(Parcel) reads in that order. All three
        // are strings, so swapping the order on one side would put a value in the wrong field
        // without raising any error.
        dest.writeString(this.id);
        dest.writeString(this.t);
        dest.writeString(this.avatar);
    }

    public GuardRank() {
    }

    /**
     * Null strings survive the round trip, because readString returns null for a value written as
     * null.
     */
    public GuardRank(Parcel in) {
        this.id = in.readString();
        this.t = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<GuardRank> CREATOR = new Creator<GuardRank>() {
        @Override
        public GuardRank createFromParcel(Parcel source) {
            return new GuardRank(source);
        }

        @Override
        public GuardRank[] newArray(int size) {
            return new GuardRank[size];
        }
    };
}
