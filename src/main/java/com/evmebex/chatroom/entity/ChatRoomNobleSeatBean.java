/*
 * Holds a seat record of room id, count and display text, and moves it across Android Parcel
 * boundaries. writeToParcel, the Parcel constructor and readFromParcel use the same order of long,
 * int and string, so data written by one must be read in that sequence by the others.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomNobleSeatBean implements Parcelable
{
    /**
     * Display text is kept separately from num, and nothing here derives one from the other.
     */
    private String display_num;
    private int num;
    private long room_id;

    public String getDisplay_num()
    {
        return display_num;
    }

    public int getNum()
    {
        return num;
    }

    public long getRoom_id()
    {
        return room_id;
    }

    public void setDisplay_num(String display_num)
    {
        this.display_num = display_num;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public void setRoom_id(long room_id)
    {
        this.room_id = room_id;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order room_id, num, display_num must match both readers; a mismatch would read
        // misaligned bytes, for example part of the long taken as the int.
        dest.writeLong(room_id);
        dest.writeInt(num);
        dest.writeString(display_num);
    }

    /**
     * The empty constructor leaves display_num null and both numbers zero, for callers that fill
     * the fields through setters or readFromParcel.
     */
    public ChatRoomNobleSeatBean(){}
    public ChatRoomNobleSeatBean(Parcel in) {
        this.room_id = in.readLong();
        this.num = in.readInt();
        this.display_num = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable framework looks up by name to rebuild single
     * instances and arrays.
     */
    public static final  Creator<ChatRoomNobleSeatBean> CREATOR = new
            Creator<ChatRoomNobleSeatBean>() {
                @Override
                public ChatRoomNobleSeatBean createFromParcel(Parcel source) {
                    return new ChatRoomNobleSeatBean(source);
                }

                @Override
                public ChatRoomNobleSeatBean[] newArray(int size) {
                    return new ChatRoomNobleSeatBean[size];
                }
            };

    /**
     * Overwrites room_id, num and display_num in place, reading from the parcel's current position
     * in the order writeToParcel uses.
     */
    public void readFromParcel(Parcel source  ){
        this.room_id = source.readLong();
        this.num = source.readInt();
        this.display_num = source.readString();
    }
}
