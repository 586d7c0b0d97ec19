/*
 * Has the same shape as the bye-bye bean: on top of ChatRoomCMDBean it keeps a status, a text, a
 * lovers list of ChatRoomUserEntity and a target room id from date_room_id. Gson fills it from
 * JSON, and as a Parcelable it writes the parent's data and then its own four fields, which are
 * read back in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.List;

public class ChatRoomAppointmentDealBean extends ChatRoomCMDBean implements Parcelable {

    @SerializedName("status")
    private int status;
    @SerializedName("text")
    private String text;
    @SerializedName("lovers")
    private List<ChatRoomUserEntity> lovers;
    @SerializedName("date_room_id")
    private long toChatRoomId;

    public ChatRoomAppointmentDealBean() { }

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
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeString(this.text);
        dest.writeTypedList(this.lovers);
        dest.writeLong(this.toChatRoomId);
    }

    public ChatRoomAppointmentDealBean(Parcel in) {
        // super(in) must run first so the parent reads its share of the Parcel before status,
        // text, lovers and the room id are read. The lovers list is rebuilt with
        // ChatRoomUserEntity.CREATOR, and a list written as null comes back as null.
        super(in);
        this.status = in.readInt();
        this.text = in.readString();
        this.lovers = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.toChatRoomId = in.readLong();
    }

    public static final Parcelable.Creator<ChatRoomAppointmentDealBean> CREATOR = new Parcelable.Creator<ChatRoomAppointmentDealBean>() {
        @Override
        public ChatRoomAppointmentDealBean createFromParcel(Parcel source) {
            return new ChatRoomAppointmentDealBean(source);
        }

        @Override
        public ChatRoomAppointmentDealBean[] newArray(int size) {
            return new ChatRoomAppointmentDealBean[size];
        }
    };
}
