/*
 * Maps a JSON object with keys sender_name, gift_name, gift_avatar and count onto fields through
 * Gson's SerializedName, and passes the result between Android components as a Parcelable.
 * writeToParcel writes the three strings and then the int, the Parcel constructor reads them in
 * that same order, and CREATOR is the entry point the platform uses to rebuild the bean. The
 * no-argument constructor leaves the strings null and count at 0 until a setter or deserialization
 * fills them.
 */
package com.evmebex.android.boxbeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TreasureBoxAcceptKeysBean implements Parcelable {

    /**
     * Gson uses these annotated names as the JSON keys, so renaming a Java field does not change
     * the expected key.
     */
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("gift_name")
    private String giftName;
    @SerializedName("gift_avatar")
    private String giftAvatar;
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public String getGiftAvatar() {
        return giftAvatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftAvatar(String giftAvatar) {
        this.giftAvatar = giftAvatar;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is senderName, giftName, giftAvatar, then count; readString in the constructor
        // restores a written null as null.
        dest.writeString(this.senderName);
        dest.writeString(this.giftName);
        dest.writeString(this.giftAvatar);
        dest.writeInt(this.count);
    }

    public TreasureBoxAcceptKeysBean() {
    }

    /**
     * Must read in the same sequence as writeToParcel, or strings land in the wrong fields.
     */
    public TreasureBoxAcceptKeysBean(Parcel in) {
        this.senderName = in.readString();
        this.giftName = in.readString();
        this.giftAvatar = in.readString();
        this.count = in.readInt();
    }

    /**
     * newArray supplies typed arrays when a list or array of these beans is unparceled.
     */
    public static final Parcelable.Creator<TreasureBoxAcceptKeysBean> CREATOR = new Parcelable.Creator<TreasureBoxAcceptKeysBean>() {
        @Override
        public TreasureBoxAcceptKeysBean createFromParcel(Parcel source) {
            return new TreasureBoxAcceptKeysBean(source);
        }

        @Override
        public TreasureBoxAcceptKeysBean[] newArray(int size) {
            return new TreasureBoxAcceptKeysBean[size];
        }
    };
}
