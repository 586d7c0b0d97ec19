/*
 * Carries one rocket gift message for a chat room. Gson fills the fields from the JSON keys
 * room_id, s_room_id, gift_id and background_img, while text and highlight use their field names
 * as keys. The same data can also pass between Android components as a Parcelable. For that,
 * writeToParcel and the Parcel constructor must handle the six fields in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomRocketGiftBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;
    @SerializedName("s_room_id")
    private long sendRoomId;
    @SerializedName("gift_id")
    private long giftId;
    @SerializedName("background_img")
    private String backgroundImg;
    private String text;
    private List<HighLight> highlight;

    /**
     * The no-argument constructor lets Gson and callers build an empty bean. All ids start at 0,
     * and the strings and the list start at null until they are set.
     */
    public ChatRoomRocketGiftBean() {
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public long getGiftId() {
        return giftId;
    }

    public List<HighLight> getHighlight() {
        return highlight;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getSendRoomId() {
        return sendRoomId;
    }

    public String getText() {
        return text;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSendRoomId(long sendRoomId) {
        this.sendRoomId = sendRoomId;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields hold a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel layout: roomId, sendRoomId, giftId, backgroundImg,
        // text, highlight. The Parcel constructor reads in exactly this order, so reordering or
        // adding a field means changing both methods.
        dest.writeLong(this.roomId);
        dest.writeLong(this.sendRoomId);
        dest.writeLong(this.giftId);
        dest.writeString(this.backgroundImg);
        dest.writeString(this.text);
        // A null highlight list is written as a -1 count and comes back as null. Otherwise the
        // element count is written, followed by each HighLight's own parcel data.
        dest.writeTypedList(this.highlight);
    }

    public ChatRoomRocketGiftBean(Parcel in) {
        this.roomId = in.readLong();
        this.sendRoomId = in.readLong();
        this.giftId = in.readLong();
        this.backgroundImg = in.readString();
        this.text = in.readString();
        // Rebuilds the list through HighLight.CREATOR, matching writeTypedList. An empty list
        // comes back as an empty list, not null.
        this.highlight = in.createTypedArrayList(HighLight.CREATOR);
    }

    public static final Parcelable.Creator<ChatRoomRocketGiftBean> CREATOR = new Parcelable.Creator<ChatRoomRocketGiftBean>() {
        @Override
        public ChatRoomRocketGiftBean createFromParcel(Parcel source) {
            return new ChatRoomRocketGiftBean(source);
        }

        @Override
        public ChatRoomRocketGiftBean[] newArray(int size) {
            return new ChatRoomRocketGiftBean[size];
        }
    };
}
