/*
 * Holds one chat room command payload: a room id, a seat position, an open type, a nickname and a
 * UserInfoBean. Gson fills it from the JSON keys named in the annotations, and it travels between
 * Android components as a Parcelable. A Parcel keeps no field names, so writeToParcel and the
 * Parcel constructor must handle the fields in the same order and with the same types. CREATOR is
 * the entry point Android uses to rebuild an instance from that stream.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.greendao.model.UserInfoBean;

public class ChatRoomOpenNobility implements Parcelable {
    @SerializedName("room_id")
    private long roomID;//开贵族房间ID
    @SerializedName("open_position")
    private int openPosition;//开贵族麦位
    @SerializedName("open_type")
    private int openType;//开贵族方式
    @SerializedName("username")
    private String userName;//开贵族用户nickName
    /**
     * There is no SerializedName here, so under Gson's default naming this field is read from the
     * JSON key "userinfo".
     */
    private UserInfoBean userinfo;//开贵族用户

    /**
     * This constructor leaves every field at its default: 0 for the numbers, and null for the name
     * and the user.
     */
    public ChatRoomOpenNobility() {
    }

    public int getOpenPosition() {
        return openPosition;
    }

    public int getOpenType() {
        return openType;
    }

    public long getRoomID() {
        return roomID;
    }

    public String getUserName() {
        return userName;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setOpenPosition(int openPosition) {
        this.openPosition = openPosition;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public int describeContents() {
        // Returning zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomID);
        dest.writeInt(this.openPosition);
        dest.writeInt(this.openType);
        dest.writeString(this.userName);
        // The nested user is written as a Parcelable, together with its class name so the reader
        // can find its CREATOR. A null user is written as null and reads back as null.
        dest.writeParcelable(this.userinfo, flags);
    }

    public ChatRoomOpenNobility(Parcel in) {
        this.roomID = in.readLong();
        this.openPosition = in.readInt();
        this.openType = in.readInt();
        this.userName = in.readString();
        // Reads in write order (long, int, int, string, nested user). The user is loaded with
        // UserInfoBean's class loader so its class can be resolved in the receiving process.
        this.userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field on the concrete class to turn a parcel back into an
     * instance or to allocate a typed array.
     */
    public static final Creator<ChatRoomOpenNobility> CREATOR = new Creator<ChatRoomOpenNobility>() {
        @Override
        public ChatRoomOpenNobility createFromParcel(Parcel source) {
            return new ChatRoomOpenNobility(source);
        }

        @Override
        public ChatRoomOpenNobility[] newArray(int size) {
            return new ChatRoomOpenNobility[size];
        }
    };
}
