/*
 * Holds a gift id, a gift count and a text, as decoded by Gson from id, gift_num and text, and
 * converts them into a BatchGift through buildBatch. It is Parcelable, with the three fields
 * written and read in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.BatchGift;

public class ChatRoomAllin implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("gift_num")
    private int giftNum;
    @SerializedName("text")
    private String text;

    public ChatRoomAllin() { }

    /**
     * Creates a new BatchGift on every call and copies the id, gift count and text into it through
     * its setters. For example, id 7, giftNum 10 and text "x" give a BatchGift set to 7, 10 and
     * "x".
     */
    public BatchGift buildBatch() {
        BatchGift gift = new BatchGift();
        gift.setId(this.id);
        gift.setGiftNum(this.giftNum);
        gift.setText(this.text);
        return gift;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.giftNum);
        dest.writeString(this.text);
    }

    public ChatRoomAllin(Parcel in) {
        this.id = in.readInt();
        this.giftNum = in.readInt();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomAllin> CREATOR = new Parcelable.Creator<ChatRoomAllin>() {
        @Override
        public ChatRoomAllin createFromParcel(Parcel source) {
            return new ChatRoomAllin(source);
        }

        @Override
        public ChatRoomAllin[] newArray(int size) {
            return new ChatRoomAllin[size];
        }
    };
}
