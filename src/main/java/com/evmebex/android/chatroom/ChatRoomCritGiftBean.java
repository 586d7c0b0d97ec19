/*
 * Holds a crit gift event: sender, gift and room ids as longs, plus the crit text, a description
 * and a gif address string. The field names are the JSON keys from the sample, written as they
 * are, with no SerializedName mapping. The Parcelable methods carry the three longs and then the
 * three strings in one fixed order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomCritGiftBean implements Parcelable{

    /**
     * sender_id : 000000000000000000000234
     * gift_id : 10
     * room_id : 000000000000000000000234
     * crit_text : 10连击
     * crit_desc : 仙女赐福
     * crit_gif : https://xxxxxxxxxxxxxxx.gif
     */

    private long sender_id;
    private long gift_id;
    private long room_id;
    private String crit_text;
    private String crit_desc;
    private String crit_gif;

    /**
     * The only constructor reads from a Parcel. It takes the three longs first and the three
     * strings after, in the order writeToParcel wrote them.
     */
    public ChatRoomCritGiftBean(Parcel in) {
        sender_id = in.readLong();
        gift_id = in.readLong();
        room_id = in.readLong();
        crit_text = in.readString();
        crit_desc = in.readString();
        crit_gif = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances. newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Creator<ChatRoomCritGiftBean> CREATOR = new Creator<ChatRoomCritGiftBean>() {
        @Override
        public ChatRoomCritGiftBean createFromParcel(Parcel in) {
            return new ChatRoomCritGiftBean(in);
        }

        @Override
        public ChatRoomCritGiftBean[] newArray(int size) {
            return new ChatRoomCritGiftBean[size];
        }
    };

    public String getCrit_desc() {
        return crit_desc;
    }

    public String getCrit_gif() {
        return crit_gif;
    }

    public String getCrit_text() {
        return crit_text;
    }

    public long getGift_id() {
        return gift_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setCrit_desc(String crit_desc) {
        this.crit_desc = crit_desc;
    }

    public void setCrit_gif(String crit_gif) {
        this.crit_gif = crit_gif;
    }

    public void setCrit_text(String crit_text) {
        this.crit_text = crit_text;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If any write here is reordered, the matching read in the constructor must move too, or
        // sender, gift and room ids would swap.
        dest.writeLong(sender_id);
        dest.writeLong(gift_id);
        dest.writeLong(room_id);
        dest.writeString(crit_text);
        dest.writeString(crit_desc);
        dest.writeString(crit_gif);
    }
}
