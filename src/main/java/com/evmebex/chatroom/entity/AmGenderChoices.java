/*
 * Holds one gender option, an integer code paired with a message string, and lets it travel inside
 * an Android Parcel. writeToParcel and the Parcel constructor both handle gender first and msg
 * second.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AmGenderChoices implements Parcelable {
    private int gender;
    private String msg;

    public int getGender() {
        return gender;
    }

    public String getMsg() {
        return msg;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int goes before the string, and the Parcel constructor reads them back in that same
     * order. A new field must be added at the same position in both places, or every later value
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.gender);
        parcel.writeString(this.msg);
    }

    public AmGenderChoices() {
    }

    public AmGenderChoices(Parcel in) {
        this.gender = in.readInt();
        this.msg = in.readString();
    }

    public static final Parcelable.Creator<AmGenderChoices> CREATOR = new Parcelable.Creator<AmGenderChoices>() {
        @Override
        public AmGenderChoices createFromParcel(Parcel source) {
            return new AmGenderChoices(source);
        }

        @Override
        public AmGenderChoices[] newArray(int size) {
            return new AmGenderChoices[size];
        }
    };
}
