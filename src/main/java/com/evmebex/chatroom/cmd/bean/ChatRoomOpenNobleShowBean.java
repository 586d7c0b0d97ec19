/*
 * Carries a chat room command payload on top of ChatRoomCMDBannerBase: a room id and room name, a
 * seat position, an open type, a user id and name, a VIP level and a UserInfoBean. Gson maps the
 * annotated fields by their JSON keys. The parcel form is whatever the superclass writes, followed
 * by these eight fields. The Parcel constructor calls super(in) first and then reads the eight
 * fields in the same order. A new field has to be added at the same position in both methods.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.greendao.model.UserInfoBean;

public class ChatRoomOpenNobleShowBean extends ChatRoomCMDBannerBase implements Parcelable {
    @SerializedName("room_id")
    private long roomID;//开贵族房间ID
    @SerializedName("open_room_name")
    private String openRoomName;//开贵族房间标志
    @SerializedName("open_position")
    private int openPosition;//开贵族麦位
    @SerializedName("open_type")
    private int openType;//开贵族方式
    /**
     * The user id arrives as a String here, unlike the long user id in ChatRoomOrderChanged.
     */
    @SerializedName("user_id")
    private String userId;//开贵族用户ID
    @SerializedName("username")
    private String userName;//开贵族用户nickName
    /**
     * The VIP level is a plain int with no range check; a missing key leaves it at 0.
     */
    @SerializedName("vip_level")
    private int vipLevel;
    /**
     * It is not annotated, so Gson's default naming maps it from the key "userinfo".
     */
    private UserInfoBean userinfo;

    public ChatRoomOpenNobleShowBean() {
    }

    public int getOpenPosition() {
        return openPosition;
    }

    public String getOpenRoomName() {
        return openRoomName;
    }

    public int getOpenType() {
        return openType;
    }

    public long getRoomID() {
        return roomID;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setOpenPosition(int openPosition) {
        this.openPosition = openPosition;
    }

    public void setOpenRoomName(String openRoomName) {
        this.openRoomName = openRoomName;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must go first. The Parcel constructor relies on super(in) consuming
        // exactly what super.writeToParcel wrote; otherwise every later read is shifted.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.roomID);
        dest.writeString(this.openRoomName);
        dest.writeInt(this.openPosition);
        dest.writeInt(this.openType);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.vipLevel);
        // Written last, so it must also be read last. A null user travels as null.
        dest.writeParcelable(this.userinfo, flags);
    }

    public ChatRoomOpenNobleShowBean(Parcel in) {
        // This runs before any field read, so the stream is positioned past the superclass data
        // when roomID is read.
        super(in);
        this.roomID = in.readLong();
        this.openRoomName = in.readString();
        this.openPosition = in.readInt();
        this.openType = in.readInt();
        this.userId = in.readString();
        this.userName = in.readString();
        this.vipLevel = in.readInt();
        // UserInfoBean's class loader lets the nested parcelable's class be found when the parcel
        // is unpacked in another process.
        this.userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    /**
     * Declared on this class so that a parcel written by this class is rebuilt as this type, not
     * as the superclass.
     */
    public static final Creator<ChatRoomOpenNobleShowBean> CREATOR = new Creator<ChatRoomOpenNobleShowBean>() {
        @Override
        public ChatRoomOpenNobleShowBean createFromParcel(Parcel source) {
            return new ChatRoomOpenNobleShowBean(source);
        }

        @Override
        public ChatRoomOpenNobleShowBean[] newArray(int size) {
            return new ChatRoomOpenNobleShowBean[size];
        }
    };
}
