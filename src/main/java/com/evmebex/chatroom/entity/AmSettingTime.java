/*
 * Carries a time entry made of an integer id, its time text and a checked flag, and makes it
 * Parcelable so it can pass between Android components.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AmSettingTime implements Parcelable {
    private int amId;
    private String amTime;
    private boolean isChecked;

    public int getAmId() {
        return amId;
    }

    public String getAmTime() {
        return amTime;
    }

    public void setAmId(int amId) {
        this.amId = amId;
    }

    public void setAmTime(String amTime) {
        this.amTime = amTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is amId, amTime, then isChecked, and the Parcel constructor must read in the same
     * sequence. The boolean goes out as one byte: 1 for true, 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.amId);
        parcel.writeString(this.amTime);
        parcel.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public AmSettingTime() {
    }

    public AmSettingTime(Parcel in) {
        this.amId = in.readInt();
        this.amTime = in.readString();
        // Any nonzero byte reads as true, so a written 1 restores isChecked as true and a written
        // 0 as false.
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AmSettingTime> CREATOR = new Parcelable.Creator<AmSettingTime>() {
        @Override
        public AmSettingTime createFromParcel(Parcel source) {
            return new AmSettingTime(source);
        }

        @Override
        public AmSettingTime[] newArray(int size) {
            return new AmSettingTime[size];
        }
    };
}
