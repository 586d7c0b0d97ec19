/*
 * Carries a room id, a gift id, a flag and two strings across a Parcel. writeToParcel and the
 * Parcel constructor share one field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftMusic implements Parcelable {
    private long roomId;
    private long giftId;
    private boolean is_can;
    private String jump_url;
    private String show_title;

    public long getGiftId() {
        return giftId;
    }

    public String getJump_url() {
        return jump_url;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getShow_title() {
        return show_title;
    }

    public boolean isIs_can() {
        return is_can;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setIs_can(boolean is_can) {
        this.is_can = is_can;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeLong(this.giftId);
        // A Parcel written this way has no boolean slot, so the flag is a single byte: 1 for true,
        // 0 for false.
        dest.writeByte((byte) (this.is_can ? 1 : 0));
        dest.writeString(this.jump_url);
        dest.writeString(this.show_title);
    }

    /**
     * Reads long, long, byte, string, string, mirroring writeToParcel; a non-zero byte becomes
     * true.
     */
    public GiftMusic(Parcel in) {
        this.roomId = in.readLong();
        this.giftId = in.readLong();
        this.is_can = in.readByte() != 0;
        this.jump_url = in.readString();
        this.show_title = in.readString();
    }

    public static final Creator<GiftMusic> CREATOR = new Creator<GiftMusic>() {
        @Override
        public GiftMusic createFromParcel(Parcel source) {
            return new GiftMusic(source);
        }

        @Override
        public GiftMusic[] newArray(int size) {
            return new GiftMusic[size];
        }
    };
}
