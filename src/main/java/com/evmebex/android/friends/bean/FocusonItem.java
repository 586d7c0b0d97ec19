/*
 * Holds one answer of the following or fans list: the users as FocusonBean rows and the total as
 * text. It crosses a Parcel as a single Gson JSON string, so the nested rows are written by Gson
 * itself, not by FocusonBean's own writeToParcel.
 */
package com.evmebex.android.friends.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.ArrayList;

public class FocusonItem implements Parcelable {
    /**
     * Null when the JSON had no list and after the no-argument constructor, so callers must check
     * it before iterating.
     */
    private ArrayList<FocusonBean> list;
    /** How many users the whole list has. */
    private String total;

    public String getTotal() {
        return total;
    }

    public ArrayList<FocusonBean> getList() {
        return list;
    }

    public void setList(ArrayList<FocusonBean> list) {
        this.list = list;
    }

    public FocusonItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<FocusonItem> CREATOR = new Parcelable.Creator<FocusonItem>() {
        @Override
        public FocusonItem createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), FocusonItem.class);
        }

        @Override
        public FocusonItem[] newArray(int size) {
            return new FocusonItem[size];
        }
    };
}
