/*
 * Holds a room's changed notice text together with its room ID, parcelled as a long followed by a
 * string. writeToParcel and the Parcel constructor must keep that order.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonNoticeChanged implements Parcelable{

    private long roomID;
    private String notice;

    public String getNotice() {
        return notice;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChatRoomPersonNoticeChanged(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomID);
        dest.writeString(this.notice);
    }

    public ChatRoomPersonNoticeChanged(Parcel source){

        this.roomID = source.readLong();
        // A notice written as null with writeString reads back as null.
        this.notice = source.readString();
    }

    /**
     * Called by the framework's Parcel readers; newArray lets them allocate typed arrays of this
     * class.
     */
    public static final Creator<ChatRoomPersonNoticeChanged> CREATOR = new Creator<ChatRoomPersonNoticeChanged>() {
        @Override
        public ChatRoomPersonNoticeChanged createFromParcel(Parcel source) {
            ChatRoomPersonNoticeChanged chatRoomPersonNoticeChanged = new ChatRoomPersonNoticeChanged(source);
            return chatRoomPersonNoticeChanged;
        }

        @Override
        public ChatRoomPersonNoticeChanged[] newArray(int size) {
            return new ChatRoomPersonNoticeChanged[size];
        }
    };
}
