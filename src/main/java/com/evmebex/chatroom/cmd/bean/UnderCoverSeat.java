/*
 * Holds the state of one mic seat. Gson fills it from JSON with short keys, and it travels between
 * Android components as a Parcelable. The getters and setters are named after those JSON keys
 * rather than after the fields, so getD reads the "d" duration and getN reads the "n" seat number.
 * writeToParcel and the Parcel constructor must move the twelve fields in exactly the same order,
 * and CREATOR joins the two when Android rebuilds a seat from a Parcel.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 麦位信息
 */
public class UnderCoverSeat  implements Parcelable {

    /**
     * 位置号码
     */
    @SerializedName("n")
    private int seatNumber;
    /**
     * 占麦用户 uid
     */
    @SerializedName("uid")
    private long uid;
    /**
     * 当前状态
     */
    @SerializedName("status")
    private int status;
    /**
     * 是否被占
     */
    @SerializedName("o")
    private int occupied;

    /**
     * 间隔时间
     */
    @SerializedName("pd")
    private int pendingDuration;

    /**
     * 是否在说话
     */
    @SerializedName("saying")
    private int saying;
    /**
     * PK 状态
     */
    @SerializedName("pk")
    private int pkState;
    /**
     * 角色
     */
    @SerializedName("role")
    private String role;

    /**
     * 是否开麦
     */
    @SerializedName("vo")
    private int voiceOn;
    /**
     * 语音数据地址
     */
    @SerializedName("vl")
    private List<String> voiceList;

    /**
     * 语音时间长度
     */
    @SerializedName("d")
    private double duration;
    /**
     * 语音结束时间
     */
    @SerializedName("end")
    private double end;

    public double getD() {
        return duration;
    }

    public double getEnd() {
        return end;
    }

    public int getN() {
        return seatNumber;
    }

    public int getO() {
        return occupied;
    }

    public int getPd() {
        return pendingDuration;
    }

    public int getPk() {
        return pkState;
    }

    public String getRole() {
        return role;
    }

    public int getSaying() {
        return saying;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this seat and
     * in anything later written to a Parcel.
     */
    public List<String> getVl() {
        return voiceList;
    }

    public int getVo() {
        return voiceOn;
    }


    public void setD(double duration) {
        this.duration = duration;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public void setN(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setO(int occupied) {
        this.occupied = occupied;
    }

    public void setPd(int pendingDuration) {
        this.pendingDuration = pendingDuration;
    }

    public void setPk(int pkState) {
        this.pkState = pkState;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSaying(int saying) {
        this.saying = saying;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVl(List<String> voiceList) {
        this.voiceList = voiceList;
    }

    public void setVo(int voiceOn) {
        this.voiceOn = voiceOn;
    }

    /**
     * Gson and callers use this no-argument constructor; every int and double field starts at 0,
     * uid starts at 0, and role and voiceList start as null.
     */
    public UnderCoverSeat() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because the seat carries no file descriptors, only primitives, strings and a
        // string list.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.seatNumber);
        parcel.writeLong(this.uid);
        parcel.writeInt(this.status);
        parcel.writeInt(this.occupied);
        parcel.writeInt(this.pendingDuration);
        parcel.writeInt(this.saying);
        parcel.writeInt(this.pkState);
        parcel.writeInt(this.voiceOn);
        // The string list is written here, between voiceOn and role, which is not the order the
        // fields are declared in; the reader must follow this write order, not the declarations. A
        // null list is written as a null marker and read back as null.
        parcel.writeStringList(this.voiceList);
        parcel.writeString(this.role);
        parcel.writeDouble(this.duration);
        parcel.writeDouble(this.end);


    }

    public static final Creator<UnderCoverSeat> CREATOR = new Creator<UnderCoverSeat>() {
        @Override
        public UnderCoverSeat createFromParcel(Parcel source) {
            return new UnderCoverSeat(source);
        }

        @Override
        public UnderCoverSeat[] newArray(int size) {
            return new UnderCoverSeat[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote: one int, one long, six ints, the string list, one
     * string and two doubles. Reading a type where a different one was written, or skipping a
     * read, shifts and garbles every later field.
     */
    public UnderCoverSeat(Parcel source) {
        this.seatNumber = source.readInt();
        this.uid = source.readLong();
        this.status = source.readInt();
        this.occupied = source.readInt();
        this.pendingDuration = source.readInt();
        this.saying = source.readInt();
        this.pkState = source.readInt();
        this.voiceOn = source.readInt();
        this.voiceList = source.createStringArrayList();
        this.role = source.readString();
        this.duration = source.readDouble();
        this.end = source.readDouble();
    }

}
