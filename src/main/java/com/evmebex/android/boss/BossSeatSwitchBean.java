/*
 * Carries a room id and an int status across an Android Parcel and gives value equality over those
 * two fields. Its only constructor takes a Parcel and reads the fields in the order writeToParcel
 * wrote them, and CREATOR hands it to the platform. Because equals and hashCode both use room_id
 * and status, two beans with the same pair act as one key in hash sets and maps.
 */
package com.evmebex.android.boss;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BossSeatSwitchBean implements Parcelable {
    /**
     * 房间id
     */
    private long room_id;

    /**
     * 是否开启上麦申请
     */
    private int status;



    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Long then int; the Parcel constructor depends on this order.
        dest.writeLong(this.room_id);
        dest.writeInt(this.status);
    }

    /**
     * Reads room_id before status, matching writeToParcel.
     */
    public BossSeatSwitchBean(Parcel in) {
        this.room_id = in.readLong();
        this.status = in.readInt();
    }

    public static final Creator<BossSeatSwitchBean> CREATOR = new Creator<BossSeatSwitchBean>() {
        @Override
        public BossSeatSwitchBean createFromParcel(Parcel source) {
            return new BossSeatSwitchBean(source);
        }

        @Override
        public BossSeatSwitchBean[] newArray(int size) {
            return new BossSeatSwitchBean[size];
        }
    };

    /**
     * Equal when both room_id and status match; null or a non-BossSeatSwitchBean gives false, and
     * the same reference returns true early.
     */
    @Override
    public boolean equals(Object other) {
        if(this==other){
            return true;
        }
        if(!(other instanceof BossSeatSwitchBean)){
            return false;
        }

        BossSeatSwitchBean oBean = (BossSeatSwitchBean) other;
        return this.getRoom_id() == oBean.getRoom_id()
                && this.getStatus() == oBean.getStatus();
    }

    /**
     * Hashes the same two fields that equals compares, so equal beans always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getRoom_id(), getStatus());
    }
}
