/*
 * Holds one seat change result for a chat room: the room id, the from_seat and to_seat strings,
 * the mute value, the user id and name, and the t and role values. No SerializedName is used, so
 * Gson matches JSON keys to these underscored field names directly. As a Parcelable, writeToParcel
 * and the Parcel constructor move the eight fields in one fixed order, and CREATOR passes the
 * Parcel constructor to the framework.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomSuccessChangwheat implements Parcelable {

    /**
     * Field names double as JSON keys. Renaming a field changes which key Gson reads unless a
     * SerializedName is added.
     */
    private long room_id;
    private String from_seat;
    private String to_seat;
    private int mute;
    /**
     * user_id is an int, so the JSON value must fit in 32 bits for Gson to read it.
     */
    private int user_id;
    private String username;
    private String t;
    private int role;

    public ChatRoomSuccessChangwheat() {
    }

    public String getFrom_seat() {
        return from_seat;
    }

    public int getMute() {
        return mute;
    }

    public int getRole() {
        return role;
    }

    public long getRoom_id() {
        return room_id;
    }

    public String getT() {
        return t;
    }

    public String getTo_seat() {
        return to_seat;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setFrom_seat(String from_seat) {
        this.from_seat = from_seat;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTo_seat(String to_seat) {
        this.to_seat = to_seat;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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
        // Writes long, string, string, int, int, string, string, int in that order. The
        // constructor below reads the same sequence, and any mismatch shifts every later read onto
        // the wrong bytes.
        dest.writeLong(this.room_id);
        dest.writeString(this.from_seat);
        dest.writeString(this.to_seat);
        dest.writeInt(this.mute);
        dest.writeInt(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.t);
        dest.writeInt(this.role);
    }

    public ChatRoomSuccessChangwheat(Parcel in) {
        // Reads must mirror writeToParcel field by field. For example, reading mute before to_seat
        // would interpret string data as an int.
        this.room_id = in.readLong();
        this.from_seat = in.readString();
        this.to_seat = in.readString();
        this.mute = in.readInt();
        this.user_id = in.readInt();
        this.username = in.readString();
        this.t = in.readString();
        this.role = in.readInt();
    }

    public static final Parcelable.Creator<ChatRoomSuccessChangwheat> CREATOR = new Parcelable.Creator<ChatRoomSuccessChangwheat>() {
        @Override
        public ChatRoomSuccessChangwheat createFromParcel(Parcel source) {
            return new ChatRoomSuccessChangwheat(source);
        }

        @Override
        public ChatRoomSuccessChangwheat[] newArray(int size) {
            return new ChatRoomSuccessChangwheat[size];
        }
    };
}
