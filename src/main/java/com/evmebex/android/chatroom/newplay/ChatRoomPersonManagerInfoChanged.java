/*
 * Holds a room manager change event: room and user IDs, a status code, current and total counts,
 * and a description, each mapped from a JSON key through Gson annotations. The same six values
 * cross process boundaries as a Parcel. TopicRoomManagerInfo.update copies the count and
 * description fields out of this event.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomPersonManagerInfoChanged implements Parcelable{

    @SerializedName("roomID")
    private long roomID;
    @SerializedName("userID")
    private long userID;
    @SerializedName("status")
    private int status;
    /**
     * The JSON key is "curNum" while the Java field is current, so Gson fills this field only
     * through the annotation value.
     */
    @SerializedName("curNum")
    private int current;
    @SerializedName("total")
    private int total;
    @SerializedName("desc")
    private String desc;

    public int getCurrent() {
        return current;
    }

    public String getDesc() {
        return desc;
    }

    public long getRoomID() {
        return roomID;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public long getUserID() {
        return userID;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChatRoomPersonManagerInfoChanged(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is roomID, userID, status, current, total, desc, and the Parcel constructor
        // reads in exactly this order. Swapping two fields of the same type, such as the two
        // longs, would silently exchange their values rather than fail.
        dest.writeLong(this.roomID);
        dest.writeLong(this.userID);
        dest.writeInt(this.status);
        dest.writeInt(this.current);
        dest.writeInt(this.total);
        dest.writeString(this.desc);
    }

    public ChatRoomPersonManagerInfoChanged(Parcel source){
        this.roomID = source.readLong();
        this.userID = source.readLong();
        this.status = source.readInt();
        this.current = source.readInt();
        this.total = source.readInt();
        // readString returns null when a null desc was written.
        this.desc = source.readString();
    }

    /**
     * The Android framework looks up this static field by name when unparceling, so it must stay
     * public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<ChatRoomPersonManagerInfoChanged> CREATOR = new Parcelable.Creator<ChatRoomPersonManagerInfoChanged>() {
        @Override
        public ChatRoomPersonManagerInfoChanged createFromParcel(Parcel source) {
            ChatRoomPersonManagerInfoChanged chatRoomPersonManagerInfoChanged = new ChatRoomPersonManagerInfoChanged(source);
            return chatRoomPersonManagerInfoChanged;
        }

        @Override
        public ChatRoomPersonManagerInfoChanged[] newArray(int size) {
            return new ChatRoomPersonManagerInfoChanged[size];
        }
    };
}
