/*
 * Carries a surprise message for a chat room. Gson maps the room, sender, receiver and gift ids
 * from their JSON keys, along with text, a HighLight list, the treasureBox value, the isAt flag
 * and a list of AtUserBean entries. The same nine fields travel as a Parcelable: writeToParcel
 * writes them and the Parcel constructor reads them back in one shared order. The nested HighLight
 * and AtUserBean lists are rebuilt through their own CREATOR objects.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.chatroom.cmd.AtUserBean;

import java.util.List;

public class ChatRoomSurpriseMsgBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;
    @SerializedName("sender_id")
    private long senderId;
    @SerializedName("receiver_id")
    private long receiverId;
    private String text;
    private List<HighLight> highlight;

    /**
     * The annotation names the same key as the field. This keeps the JSON key as treasureBox even
     * if the field is renamed.
     */
    @SerializedName("treasureBox")
    private int treasureBox;

    /**
     * Without an annotation, Gson reads this from a JSON key named isAt. The accessors are isAt
     * and setAt.
     */
    private boolean isAt;
    private List<AtUserBean> atUsers;
    @SerializedName("gift_id")
    private long giftId;

    public ChatRoomSurpriseMsgBean() {
    }

    public List<AtUserBean> getAtUsers() {
        return atUsers;
    }

    public long getGiftId() {
        return giftId;
    }

    public List<HighLight> getHighlight() {
        return highlight;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    public int getTreasureBox() {
        return treasureBox;
    }

    public boolean isAt() {
        return isAt;
    }

    public void setAt(boolean at) {
        isAt = at;
    }

    public void setAtUsers(List<AtUserBean> atUsers) {
        this.atUsers = atUsers;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTreasureBox(int treasureBox) {
        this.treasureBox = treasureBox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeLong(this.senderId);
        dest.writeLong(this.receiverId);
        dest.writeString(this.text);
        dest.writeTypedList(this.highlight);
        dest.writeInt(this.treasureBox);
        // A boolean is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isAt ? (byte) 1 : (byte) 0);
        // A null list is written as a -1 count and restored as null by createTypedArrayList.
        dest.writeTypedList(this.atUsers);
        dest.writeLong(this.giftId);
    }

    public ChatRoomSurpriseMsgBean(Parcel in) {
        this.roomId = in.readLong();
        this.senderId = in.readLong();
        this.receiverId = in.readLong();
        this.text = in.readString();
        this.highlight = in.createTypedArrayList(HighLight.CREATOR);
        this.treasureBox = in.readInt();
        // Any non-zero byte reads as true, so the byte 1 written above comes back as true.
        this.isAt = in.readByte() != 0;
        this.atUsers = in.createTypedArrayList(AtUserBean.CREATOR);
        // giftId is last in both methods. A new field added after it must also be read at the end
        // of this constructor.
        this.giftId = in.readLong();
    }

    public static final Parcelable.Creator<ChatRoomSurpriseMsgBean> CREATOR = new Parcelable.Creator<ChatRoomSurpriseMsgBean>() {
        @Override
        public ChatRoomSurpriseMsgBean createFromParcel(Parcel source) {
            return new ChatRoomSurpriseMsgBean(source);
        }

        @Override
        public ChatRoomSurpriseMsgBean[] newArray(int size) {
            return new ChatRoomSurpriseMsgBean[size];
        }
    };
}
