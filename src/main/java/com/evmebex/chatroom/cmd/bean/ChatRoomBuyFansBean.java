/*
 * Carries a fan-purchase event for a room: the room id, host id and name, a level, an image value
 * stored as apng, and a nested user object. The class extends VipBean. Gson fills these fields
 * from JSON keys that partly differ from the field names, and the parcel methods copy the six
 * fields declared here in one fixed order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.vip.VipBean;
import com.evmebex.greendao.model.UserInfoBean;

/**
 * Description : ChatRoomBuyFansBean
 */
public class ChatRoomBuyFansBean extends VipBean implements Parcelable {

    @SerializedName("room_id")
    private long roomId;

    /**
     * The JSON keys host_id and host_name land in the compere fields, so the payload and the
     * accessors use different words for the same values.
     */
    @SerializedName("host_id")
    private String compereId;

    @SerializedName("host_name")
    private String compereName;

    private int level;

    /**
     * The JSON key img is stored in apng as a plain string.
     */
    @SerializedName("img")
    private String apng;

    private UserInfoBean user;

    public ChatRoomBuyFansBean(){}

    public String getApng() {
        return apng;
    }

    public String getCompereId() {
        return compereId;
    }

    public String getCompereName() {
        return compereName;
    }

    public int getLevel() {
        return level;
    }

    public long getRoomId() {
        return roomId;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setApng(String apng) {
        this.apng = apng;
    }

    public void setCompereId(String compereId) {
        this.compereId = compereId;
    }

    public void setCompereName(String compereName) {
        this.compereName = compereName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.roomId);
        parcel.writeString(this.compereId);
        parcel.writeString(this.compereName);
        parcel.writeInt(this.level);
        parcel.writeString(this.apng);
        // writeParcelable records the user's class name before its contents, so a null user is
        // also accepted and reads back as null.
        parcel.writeParcelable(this.user, i);
    }

    public ChatRoomBuyFansBean(Parcel parcel){
        this.roomId = parcel.readLong();
        this.compereId = parcel.readString();
        this.compereName = parcel.readString();
        this.level = parcel.readInt();
        this.apng = parcel.readString();
        // The UserInfoBean class loader is passed so that the nested object's class can be
        // resolved when the parcel is read.
        this.user = parcel.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public static final Creator<ChatRoomBuyFansBean> CREATOR = new Creator<ChatRoomBuyFansBean>() {
        @Override
        public ChatRoomBuyFansBean createFromParcel(Parcel parcel) {
            return new ChatRoomBuyFansBean(parcel);
        }

        @Override
        public ChatRoomBuyFansBean[] newArray(int i) {
            return new ChatRoomBuyFansBean[i];
        }
    };
}
