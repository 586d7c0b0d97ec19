/*
 * Carries a gift image int, content text, a send count and a boolean flag, and passes them through
 * an Android Parcel. The no-arg constructor starts the count at 1. The Parcel constructor restores
 * whatever value writeToParcel wrote.
 */
package com.evmebex.android.effect.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SendGiftBean implements Parcelable {
    private int giftImg;
    private String content;
    private int giftSendSize = 0;
    private boolean isShowX = false;

    public int getGiftImg() {
        return giftImg;
    }

    public String getContent() {
        return content;
    }

    public int getGiftSendSize() {
        return giftSendSize;
    }

    public boolean isShowX() {
        return isShowX;
    }

    public void setGiftImg(int giftImg) {
        this.giftImg = giftImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftSendSize(int giftSendSize) {
        this.giftSendSize = giftSendSize;
    }

    public void setShowX(boolean showX) {
        isShowX = showX;
    }

    /**
     * Replaces the field initializer's 0, so a bean built without calling setGiftSendSize reports
     * a count of 1; beans read from a Parcel take the written value instead.
     */
    public SendGiftBean() {
        giftSendSize = 1;
    }


    public static final Creator<SendGiftBean> CREATOR = new Creator<SendGiftBean>() {
        @Override
        public SendGiftBean createFromParcel(Parcel in) {
            return new SendGiftBean(in);
        }

        @Override
        public SendGiftBean[] newArray(int size) {
            return new SendGiftBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as int, int, String, byte; the Parcel constructor reads them in the
        // same order, and reordering either side would shift values into the wrong fields.
        dest.writeInt(this.giftImg);
        dest.writeInt(this.giftSendSize);
        dest.writeString(this.content);
        dest.writeByte(this.isShowX ? (byte) 1 : (byte) 0);
    }

    public SendGiftBean(Parcel in) {
        this.giftImg = in.readInt();
        this.giftSendSize = in.readInt();
        this.content = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.isShowX = in.readByte() != 0;
    }
}
