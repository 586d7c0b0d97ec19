/*
 * Pairs an img string with a jump_url string, with setters and getters, and carries both through a
 * Parcel.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayChatPendant implements Parcelable {
    private String img;
    /**
     * Has no SerializedName, so Gson maps it by its field name, and the JSON key is "jump_url".
     */
    private String jump_url;

    public PlayChatPendant() {

    }

    public String getImg() {
        return img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // img is written before jump_url, and PlayChatPendant(Parcel) reads in the same order.
        // Null strings survive the round trip.
        dest.writeString(this.img);
        dest.writeString(this.jump_url);
    }

    public PlayChatPendant(Parcel in) {
        this.img = in.readString();
        this.jump_url = in.readString();
    }

    public static final Creator<PlayChatPendant> CREATOR = new Creator<PlayChatPendant>() {
        @Override
        public PlayChatPendant createFromParcel(Parcel source) {
            return new PlayChatPendant(source);
        }

        @Override
        public PlayChatPendant[] newArray(int size) {
            return new PlayChatPendant[size];
        }
    };
}
