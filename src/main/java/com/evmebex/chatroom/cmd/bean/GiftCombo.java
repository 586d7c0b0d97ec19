/*
 * Holds one receiver's user id and combo count and parcels them in a fixed order: id as a string,
 * then count as a long.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One receiver's combo count of a sent gift (ChatRoomReceiveGiftBean.giftCombos).
 */
public class GiftCombo implements Parcelable {
    /**
     * The JSON key user_id is mapped onto userId by Gson's SerializedName.
     */
    @SerializedName("user_id")
    private String userId;
    /**
     * A long, so large counts do not overflow; it stays 0 when nothing sets it.
     */
    private long combo;

    public GiftCombo() {
    }

    public String getUserId() {
        return userId;
    }

    public long getCombo() {
        return combo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them: user id, then combo.
        dest.writeString(this.userId);
        dest.writeLong(this.combo);
    }

    protected GiftCombo(Parcel in) {
        this.userId = in.readString();
        this.combo = in.readLong();
    }

    public static final Creator<GiftCombo> CREATOR = new Creator<GiftCombo>() {
        @Override
        public GiftCombo createFromParcel(Parcel source) {
            return new GiftCombo(source);
        }

        @Override
        public GiftCombo[] newArray(int size) {
            return new GiftCombo[size];
        }
    };
}
