/*
 * Describes a seat change in a room. It holds the seat id and type, the source and target seats, a
 * mute value, an event code, the affected user and the operating user, a username, a time string,
 * a role and a nested ext snapshot. Because it extends ChatRoomCMDBean, the room id and timestamp
 * come from the base and are parcelled ahead of these fields. getBuildEvent turns the raw event
 * int into a ChatRoomSeatEvent through ChatRoomSeatEvent.fromIntEvent.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description : ChatRoomChangeSeatBean
 */
public class ChatRoomChangeSeatBean extends ChatRoomCMDBean implements Parcelable {

    @SerializedName("seat_id")
    private String seatId;

    @SerializedName("seat_type")
    private int seatType;

    @SerializedName("from_seat")
    private String fromSeat;

    @SerializedName("to_seat")
    private String toSeat;

    @SerializedName("mute")
    private long mute;

    @SerializedName("event")
    private int event;

    @SerializedName("user_id")
    private long userId;

    /**
     * The JSON key from_id is stored in operateUserId, while userId comes from the separate
     * user_id key.
     */
    @SerializedName("from_id")
    private long operateUserId;

    @SerializedName("username")
    private String username;

    /**
     * The short key t is kept as a string; nothing here parses it into a number or a date.
     */
    @SerializedName("t")
    private String time;

    private int role;

    /**
     * ext is public as well as having accessors, so callers can read or replace it directly. It is
     * parcelled after every scalar field.
     */
    public ChatRoomChangedExtBean ext;

    /**
     * The transient modifier keeps this array out of Gson, and writeToParcel does not write it
     * either. It is therefore null after JSON parsing or after unparcelling until
     * setIsHasSeatBossOrNormal is called.
     */
    private transient boolean[] isHasSeatBossOrNormal;

    public ChatRoomChangeSeatBean(){}

    /**
     * The result is computed on every call from the current event value and is not cached, so a
     * later setEvent changes what this returns.
     */
    public ChatRoomSeatEvent getBuildEvent(){
        return ChatRoomSeatEvent.fromIntEvent(event);
    }

    public int getEvent() {
        return event;
    }

    public ChatRoomChangedExtBean getExt() {
        return ext;
    }

    public String getFromSeat() {
        return fromSeat;
    }

    public boolean[] getIsHasSeatBossOrNormal() {
        return isHasSeatBossOrNormal;
    }

    public long getMute() {
        return mute;
    }

    public long getOperateUserId() {
        return operateUserId;
    }

    public int getRole() {
        return role;
    }

    public String getSeatId() {
        return seatId;
    }

    public int getSeatType() {
        return seatType;
    }

    public String getTime() {
        return time;
    }

    public String getToSeat() {
        return toSeat;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setExt(ChatRoomChangedExtBean ext) {
        this.ext = ext;
    }

    public void setFromSeat(String fromSeat) {
        this.fromSeat = fromSeat;
    }

    public void setIsHasSeatBossOrNormal(boolean[] isHasSeatBossOrNormal) {
        this.isHasSeatBossOrNormal = isHasSeatBossOrNormal;
    }

    public void setMute(long mute) {
        this.mute = mute;
    }

    public void setOperateUserId(long operateUserId) {
        this.operateUserId = operateUserId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToSeat(String toSeat) {
        this.toSeat = toSeat;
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
    public void writeToParcel(Parcel parcel, int i) {
        // The base fields must go first because the Parcel constructor calls super(parcel) before
        // reading anything else. The stream starts with long roomId and long timestamp, followed
        // by string seatId.
        super.writeToParcel(parcel, i);
        parcel.writeString(this.seatId);
        parcel.writeInt(this.seatType);
        parcel.writeString(this.fromSeat);
        parcel.writeString(this.toSeat);
        parcel.writeLong(this.mute);
        parcel.writeInt(this.event);
        parcel.writeLong(this.userId);
        parcel.writeLong(this.operateUserId);
        parcel.writeString(this.username);
        parcel.writeString(this.time);
        parcel.writeInt(this.role);
        // The nested ext bean is written with its class name; null is allowed and reads back as
        // null.
        parcel.writeParcelable(this.ext, i);
    }

    public ChatRoomChangeSeatBean(Parcel parcel){
        super(parcel);
        this.seatId = parcel.readString();
        this.seatType = parcel.readInt();
        this.fromSeat = parcel.readString();
        this.toSeat = parcel.readString();
        this.mute = parcel.readLong();
        this.event = parcel.readInt();
        this.userId = parcel.readLong();
        this.operateUserId = parcel.readLong();
        this.username = parcel.readString();
        this.time = parcel.readString();
        this.role = parcel.readInt();
        // The ChatRoomChangedExtBean class loader lets the nested class be resolved on read.
        this.ext = parcel.readParcelable(ChatRoomChangedExtBean.class.getClassLoader());
    }

    public static final Creator<ChatRoomChangeSeatBean> CREATOR = new Creator<ChatRoomChangeSeatBean>() {
        @Override
        public ChatRoomChangeSeatBean createFromParcel(Parcel parcel) {
            return new ChatRoomChangeSeatBean(parcel);
        }

        @Override
        public ChatRoomChangeSeatBean[] newArray(int i) {
            return new ChatRoomChangeSeatBean[i];
        }
    };
}
