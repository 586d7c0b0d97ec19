/*
 * Holds a room state snapshot: the seat list, ready and seated counts, a nested nmf_ext object,
 * manager ids and their count, a field-control count and two boss time values. Like the
 * seat-change bean, it extends ChatRoomCMDBean and parcels the base room id and timestamp first.
 * The two lists use different parcel paths: seats go as a typed list of Seat objects, and managers
 * go as a generic list of Long values.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.meet.MeetExtBean;

import java.util.List;

/**
 * Description : ChatRoomChangedExtBean
 */
public class ChatRoomChangedExtBean extends ChatRoomCMDBean implements Parcelable {

    @SerializedName("seats")
    private List<Seat> seatList;

    @SerializedName("ready_num")
    private int readyNum;

    /**
     * seated_num is stored in seatNum, which is a count and not a seat identifier.
     */
    @SerializedName("seated_num")
    private int seatNum;

    @SerializedName("nmf_ext")
    private MeetExtBean nmfExt;

    /**
     * The count fields are stored exactly as the payload gives them; nothing here checks them
     * against the sizes of managers or seatList.
     */
    @SerializedName("current_managers_num")
    private int currentManagersNum;

    private List<Long> managers;

    @SerializedName("current_fieldcontrols_num")
    private int currentFieldControlsNum;

    @SerializedName("boss_offmic_time")
    private long bossOffmicTime;

    @SerializedName("boss_time")
    private long bossTime;

    public ChatRoomChangedExtBean(){}

    public long getBossOffmicTime() {
        return bossOffmicTime;
    }

    public long getBossTime() {
        return bossTime;
    }

    public int getCurrentFieldControlsNum() {
        return currentFieldControlsNum;
    }

    public int getCurrentManagersNum() {
        return currentManagersNum;
    }

    public List<Long> getManagers() {
        return managers;
    }

    public MeetExtBean getNmfExt() {
        return nmfExt;
    }

    public int getReadyNum() {
        return readyNum;
    }

    public List<Seat> getSeatList() {
        return seatList;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setBossOffmicTime(long bossOffmicTime) {
        this.bossOffmicTime = bossOffmicTime;
    }

    public void setBossTime(long bossTime) {
        this.bossTime = bossTime;
    }

    public void setCurrentFieldControlsNum(int currentFieldControlsNum) {
        this.currentFieldControlsNum = currentFieldControlsNum;
    }

    public void setCurrentManagersNum(int currentManagersNum) {
        this.currentManagersNum = currentManagersNum;
    }

    public void setManagers(List<Long> managers) {
        this.managers = managers;
    }

    public void setNmfExt(MeetExtBean nmfExt) {
        this.nmfExt = nmfExt;
    }

    public void setReadyNum(int readyNum) {
        this.readyNum = readyNum;
    }

    public void setSeatList(List<Seat> seatList) {
        this.seatList = seatList;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // writeTypedList stores only the items' contents without class names, which is why the
        // reader needs Seat.CREATOR. A null list is recorded as a length of -1 and comes back as
        // null.
        parcel.writeTypedList(this.seatList);
        parcel.writeInt(this.readyNum);
        parcel.writeInt(this.seatNum);
        parcel.writeParcelable(this.nmfExt, i);
        parcel.writeInt(this.currentManagersNum);
        // writeList tags each element with its type, so the Long values can be read back with
        // readArrayList; a null list round-trips as null.
        parcel.writeList(this.managers);
        parcel.writeInt(this.currentFieldControlsNum);
        parcel.writeLong(this.bossOffmicTime);
        parcel.writeLong(this.bossTime);
    }

    public ChatRoomChangedExtBean(Parcel parcel){
        super(parcel);
        this.seatList = parcel.createTypedArrayList(Seat.CREATOR);
        this.readyNum = parcel.readInt();
        this.seatNum = parcel.readInt();
        this.nmfExt = parcel.readParcelable(MeetExtBean.class.getClassLoader());
        this.currentManagersNum = parcel.readInt();
        // readArrayList returns a raw ArrayList that is assigned to List<Long>; its elements are
        // Long because writeList wrote them that way.
        this.managers = parcel.readArrayList(Long.class.getClassLoader());
        this.currentFieldControlsNum = parcel.readInt();
        this.bossOffmicTime = parcel.readLong();
        this.bossTime = parcel.readLong();
    }

    public static final Creator<ChatRoomChangedExtBean> CREATOR = new Creator<ChatRoomChangedExtBean>() {
        @Override
        public ChatRoomChangedExtBean createFromParcel(Parcel parcel) {
            return new ChatRoomChangedExtBean(parcel);
        }

        @Override
        public ChatRoomChangedExtBean[] newArray(int i) {
            return new ChatRoomChangedExtBean[i];
        }
    };
}
