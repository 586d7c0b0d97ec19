/*
 * Extends ChatRoomCMDBean with a type code, a message text and a ring id string, mapped from the
 * JSON keys type, msg and ring_id. These three values are carried through a Parcel after the
 * parent's fields.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomMarryTipsBean extends ChatRoomCMDBean implements Parcelable{
    /**
     * Parsed as an int. This class puts no limit on its value and never reads it itself.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("msg")
    private String text;
    @SerializedName("ring_id")
    private String ringId;

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChatRoomMarryTipsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, text and ringId after the parent's data. The constructor below must read int,
     * string, string in that order after super(in), or each later value comes from the wrong
     * place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeString(this.ringId);
    }

    public ChatRoomMarryTipsBean(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.text = in.readString();
        this.ringId = in.readString();
    }

    public static final Creator<ChatRoomMarryTipsBean> CREATOR = new Creator<ChatRoomMarryTipsBean>() {
        @Override
        public ChatRoomMarryTipsBean createFromParcel(Parcel source) {
            return new ChatRoomMarryTipsBean(source);
        }

        @Override
        public ChatRoomMarryTipsBean[] newArray(int size) {
            return new ChatRoomMarryTipsBean[size];
        }
    };
}
