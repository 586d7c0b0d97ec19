/*
 * Carries a gift URL and a nullable Boolean flag through an Android Parcel. writeToParcel writes a
 * String and then one byte, and the Parcel constructor must read them back in that same order. The
 * getters and setters only store and return the fields.
 */
package com.evmebex.android.effect.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimGiftBean implements Parcelable {
    private String giftUrl;

    private Boolean isJiang;

    public String getGiftUrl() {
        return giftUrl;
    }

    public Boolean getJiang() {
        return isJiang;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setJiang(Boolean jiang) {
        isJiang = jiang;
    }

    public static final Creator<AnimGiftBean> CREATOR = new Creator<AnimGiftBean>() {
        @Override
        public AnimGiftBean createFromParcel(Parcel in) {
            return new AnimGiftBean(in);
        }

        @Override
        public AnimGiftBean[] newArray(int size) {
            return new AnimGiftBean[size];
        }
    };

    @Override
    public String toString() {
        return "AnimGiftBean{" +
                "giftUrl='" + giftUrl + '\'' +
                ", isJiang=" + isJiang +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.giftUrl);
        // Encodes three states in one byte: 0 for null, 1 for true, 2 for false. False writes 2,
        // which the constructor reads back as Boolean.valueOf(false) because 2 is not 1.
        dest.writeByte(this.isJiang == null?(byte)0:(byte)(this.isJiang.booleanValue()?1:2));
    }

    public AnimGiftBean() {
    }

    public AnimGiftBean(Parcel in) {
        this.giftUrl = in.readString();
        byte tmpIsJiang = in.readByte();
        this.isJiang = tmpIsJiang == 0?null:Boolean.valueOf(tmpIsJiang == 1);
    }
}
