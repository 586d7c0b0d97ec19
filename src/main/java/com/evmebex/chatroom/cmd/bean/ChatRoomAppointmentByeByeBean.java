/*
 * Extends ChatRoomCMDBean with a status, a text, a list of ChatRoomUserEntity under lovers, and a
 * target room id taken from date_room_id. Gson fills these alongside whatever the parent declares.
 * The Parcelable path writes the parent's state first and then these four fields, in an order the
 * Parcel constructor repeats.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.List;

public class ChatRoomAppointmentByeByeBean extends ChatRoomCMDBean implements Parcelable {

    @SerializedName("status")
    private int status;
    @SerializedName("text")
    private String text;
    @SerializedName("lovers")
    private List<ChatRoomUserEntity> lovers;
    @SerializedName("date_room_id")
    private long toChatRoomId;

    public ChatRoomAppointmentByeByeBean() { }

    public List<ChatRoomUserEntity> getLovers() {
        return lovers;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public long getToChatRoomId() {
        return toChatRoomId;
    }

    public void setLovers(List<ChatRoomUserEntity> lovers) {
        this.lovers = lovers;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToChatRoomId(long toChatRoomId) {
        this.toChatRoomId = toChatRoomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written before this class's, because the Parcel constructor
        // calls super(in) first and then reads status, text, lovers and the room id in this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeString(this.text);
        dest.writeTypedList(this.lovers);
        dest.writeLong(this.toChatRoomId);
    }

    public ChatRoomAppointmentByeByeBean(Parcel in) {
        super(in);
        this.status = in.readInt();
        this.text = in.readString();
        this.lovers = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.toChatRoomId = in.readLong();
    }

    /**
     * When a Parcel stores this class's name, Android looks up this CREATOR, so the object comes
     * back as this subclass with its parent fields included.
     */
    public static final Parcelable.Creator<ChatRoomAppointmentByeByeBean> CREATOR = new Parcelable.Creator<ChatRoomAppointmentByeByeBean>() {
        @Override
        public ChatRoomAppointmentByeByeBean createFromParcel(Parcel source) {
            return new ChatRoomAppointmentByeByeBean(source);
        }

        @Override
        public ChatRoomAppointmentByeByeBean[] newArray(int size) {
            return new ChatRoomAppointmentByeByeBean[size];
        }
    };
}
