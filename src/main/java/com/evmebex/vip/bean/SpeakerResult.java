/*
 * Holds the remaining speaker count. Gson fills it from the "remaining_horns_count" key, and the
 * object is passed between components as a Parcelable.
 */
package com.evmebex.vip.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpeakerResult implements Parcelable {
    @SerializedName("remaining_horns_count")
    private int num; //小喇叭剩余拥有量

    public SpeakerResult() {
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the single int, which the Parcel constructor reads back. Any added field must be
     * written and read in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int index) {
        parcel.writeInt(num);
    }

    public SpeakerResult(Parcel in) {
        this.num = in.readInt();
    }

    public static final Creator<SpeakerResult> CREATOR = new Creator<SpeakerResult>() {
        @Override
        public SpeakerResult createFromParcel(Parcel source) {
            return new SpeakerResult(source);
        }

        @Override
        public SpeakerResult[] newArray(int size) {
            return new SpeakerResult[size];
        }
    };
}
