/*
 * Holds one seat hot-number ranking, an int mode and a map from user id to formatted heat count,
 * and passes it between Android components as a Parcelable.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class SeatHotNumber implements Parcelable{

    private int mode;//榜单类型 1:日 2:本周 3:本月
    private Map<String,String> list;//榜单数据 key:用户id value:格式化热力数量

    /**
     * Reads the single int that writeToParcel writes; the two must change together if fields are
     * added.
     */
    public SeatHotNumber(Parcel in) {
        mode = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<SeatHotNumber> CREATOR = new Creator<SeatHotNumber>() {
        @Override
        public SeatHotNumber createFromParcel(Parcel in) {
            return new SeatHotNumber(in);
        }

        @Override
        public SeatHotNumber[] newArray(int size) {
            return new SeatHotNumber[size];
        }
    };

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<String, String> getList() {
        return list;
    }

    public void setList(Map<String, String> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
