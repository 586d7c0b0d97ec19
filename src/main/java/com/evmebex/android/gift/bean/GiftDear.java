/*
 * Carries a user id, user name, avatar and gift id across a Parcel. writeToParcel and the Parcel
 * constructor use the same order (long, string, string, long), and the Parcel constructor is the
 * only constructor declared.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftDear implements Parcelable {
    private long user_id;
    private String user_name;
    private String user_avatar;
    private long gift_id;

    /**
     * Reads in the same order that writeToParcel writes; the two must change together or the
     * strings and longs would be misread.
     */
    public GiftDear(Parcel in) {
        user_id = in.readLong();
        user_name = in.readString();
        user_avatar = in.readString();
        gift_id = in.readLong();
    }


    public long getGift_id() {
        return gift_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_avatar);
        dest.writeLong(this.gift_id);
    }

    /**
     * Android finds this field by name when unparceling, so its name and modifiers must stay as
     * they are.
     */
    public static final Creator<GiftDear> CREATOR = new Creator<GiftDear>() {
        @Override
        public GiftDear createFromParcel(Parcel in) {
            return new GiftDear(in);
        }

        @Override
        public GiftDear[] newArray(int size) {
            return new GiftDear[size];
        }
    };
}
