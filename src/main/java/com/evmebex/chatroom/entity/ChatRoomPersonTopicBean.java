/*
 * Carries a chat room person-topic message (sender details, room id, text, highlight spans, user
 * id, and room and seat types) and lets it be passed as an Android Parcelable. Gson can fill it
 * from JSON, where the user id key may arrive as either userId or userID. writeToParcel and the
 * Parcel constructor handle the ten fields in one fixed order, and the highlight list is nested
 * through HighLight.CREATOR, so both sides must change together.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.chatroom.cmd.bean.HighLight;

import java.util.List;

public class ChatRoomPersonTopicBean implements Parcelable{

    /**
     * This field is public and also has accessors, so callers may set it directly without going
     * through the setter.
     */
    public String ST;
    private String avatar;
    private String username;
    private String proxy;
    private long roomID;
    private String text;
    private List<HighLight> highlight;
    /**
     * Gson reads the key "userId" and also accepts "userID" in incoming JSON, but it writes
     * "userId" on output.
     */
    @SerializedName(value = "userId",alternate = "userID")
    private long userId;
    private int room_type;
    private int seat_type;

    public String getAvatar() {
        return avatar;
    }

    public List<HighLight> getHighlight() {
        return highlight;
    }

    public String getProxy() {
        return proxy;
    }

    public long getRoomID() {
        return roomID;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getST() {
        return ST;
    }

    public int getSeat_type() {
        return seat_type;
    }

    public String getText() {
        return text;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public void setST(String ST) {
        this.ST = ST;
    }

    public void setSeat_type(int seat_type) {
        this.seat_type = seat_type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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
        dest.writeString(this.ST);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.proxy);
        dest.writeLong(this.roomID);
        dest.writeString(this.text);
        // writeTypedList marks a null list so that createTypedArrayList returns null again on
        // reading. A non-null list is written as a count followed by each HighLight's own parcel
        // data.
        dest.writeTypedList(this.highlight);
        dest.writeLong(this.userId);
        dest.writeInt(this.room_type);
        dest.writeInt(this.seat_type);
    }

    /**
     * This is the only constructor, and it reads fields in exactly the order writeToParcel wrote
     * them. Reordering one side without the other shifts every later field.
     */
    public ChatRoomPersonTopicBean(Parcel in) {
        this.ST = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        this.proxy = in.readString();
        this.roomID = in.readLong();
        this.text = in.readString();
        // HighLight.CREATOR is needed here to rebuild each element of the list.
        this.highlight = in.createTypedArrayList(HighLight.CREATOR);
        this.userId = in.readLong();
        this.room_type = in.readInt();
        this.seat_type = in.readInt();
    }

    public static final Creator<ChatRoomPersonTopicBean> CREATOR = new Creator<ChatRoomPersonTopicBean>() {
        @Override
        public ChatRoomPersonTopicBean createFromParcel(Parcel source) {
            return new ChatRoomPersonTopicBean(source);
        }

        @Override
        public ChatRoomPersonTopicBean[] newArray(int size) {
            return new ChatRoomPersonTopicBean[size];
        }
    };
}
