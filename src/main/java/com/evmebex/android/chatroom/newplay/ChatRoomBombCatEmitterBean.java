/*
 * Holds a room id, an avatar string, a text and a list of HighLight entries. It is either built
 * empty and filled through setters or rebuilt from a Parcel. The Parcel constructor reads in the
 * order writeToParcel writes: long, string, string, typed list.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.chatroom.cmd.bean.HighLight;

import java.util.List;

public class ChatRoomBombCatEmitterBean implements Parcelable {

    private long roomID;
    private String avatar;
    private String text;
    /**
     * HighLight must be Parcelable with its own CREATOR, because the list is written with
     * writeTypedList and read with createTypedArrayList.
     */
    private List<HighLight> highlight;

    public ChatRoomBombCatEmitterBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public List<HighLight> getHighlight() {
        return highlight;
    }

    public long getRoomID() {
        return roomID;
    }

    public String getText() {
        return text;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomID);
        dest.writeString(this.avatar);
        dest.writeString(this.text);
        dest.writeTypedList(this.highlight);
    }

    public ChatRoomBombCatEmitterBean(Parcel in) {
        this.roomID = in.readLong();
        this.avatar = in.readString();
        this.text = in.readString();
        // Each element is rebuilt by HighLight.CREATOR. A list written as null (count -1) comes
        // back as null, and an empty list comes back as an empty ArrayList.
        this.highlight = in.createTypedArrayList(HighLight.CREATOR);
    }

    public static final Creator<ChatRoomBombCatEmitterBean> CREATOR = new Creator<ChatRoomBombCatEmitterBean>() {
        @Override
        public ChatRoomBombCatEmitterBean createFromParcel(Parcel source) {
            return new ChatRoomBombCatEmitterBean(source);
        }

        @Override
        public ChatRoomBombCatEmitterBean[] newArray(int size) {
            return new ChatRoomBombCatEmitterBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
