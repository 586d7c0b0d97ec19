/*
 * Holds one chat-room record made of four long ids (room, sender, receiver and gouhao) and three
 * strings (username, avatar, text), filled through setters and read through getters with no checks
 * or derived values. It moves between Android components as a Parcelable: writeToParcel flattens
 * the seven fields, and the Parcel constructor, reached through CREATOR, reads them back, so both
 * must keep the same field order.
 */
package com.evmebex.chatroom.entity.msglist;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.VipBean;

public class ChatRoomFollowRoomBean extends VipBean implements Parcelable {

    private long room_id;
    private long sender_id;
    private long receiver_id;
    private long gouhao;
    private String username;
    private String avatar;
    private String text;

    /**
     * Used when the bean is filled through setters; the ids start at 0 and the strings at null
     * until set.
     */
    public ChatRoomFollowRoomBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public long getGouhao() {
        return gouhao;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public String getText() {
        return text;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGouhao(long gouhao) {
        this.gouhao = gouhao;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as four longs then three strings; the Parcel constructor reads in exactly this
        // order, and reordering one side only would shift every later value into the wrong field.
        dest.writeLong(this.room_id);
        dest.writeLong(this.sender_id);
        dest.writeLong(this.receiver_id);
        dest.writeLong(this.gouhao);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeString(this.text);
    }

    public ChatRoomFollowRoomBean(Parcel in) {
        this.room_id = in.readLong();
        this.sender_id = in.readLong();
        this.receiver_id = in.readLong();
        this.gouhao = in.readLong();
        this.username = in.readString();
        this.avatar = in.readString();
        this.text = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel and to size
     * typed arrays.
     */
    public static final Parcelable.Creator<ChatRoomFollowRoomBean> CREATOR = new Parcelable.Creator<ChatRoomFollowRoomBean>() {
        @Override
        public ChatRoomFollowRoomBean createFromParcel(Parcel source) {
            return new ChatRoomFollowRoomBean(source);
        }

        @Override
        public ChatRoomFollowRoomBean[] newArray(int size) {
            return new ChatRoomFollowRoomBean[size];
        }
    };
}
