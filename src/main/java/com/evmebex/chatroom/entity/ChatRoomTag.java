/*
 * Describes a tag with display text, an image and a checked flag that can be passed as a
 * Parcelable. Text and image are parcelled as strings and the flag as a single byte, in that
 * order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomTag implements Parcelable {
    private String text;
    private String img;
    //是否在云音乐切换时check 状态 通过改变此状态直接通知ui 改变选中状态
    private boolean isChecked;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public ChatRoomTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.img);
        // Parcel has no boolean write in this form, so the flag is stored as 1 or 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public ChatRoomTag(Parcel in) {
        this.text = in.readString();
        this.img = in.readString();
        // Any nonzero byte counts as checked, which reverses the 1/0 encoding used in
        // writeToParcel.
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<ChatRoomTag> CREATOR = new Creator<ChatRoomTag>() {
        @Override
        public ChatRoomTag createFromParcel(Parcel source) {
            return new ChatRoomTag(source);
        }

        @Override
        public ChatRoomTag[] newArray(int size) {
            return new ChatRoomTag[size];
        }
    };
}
