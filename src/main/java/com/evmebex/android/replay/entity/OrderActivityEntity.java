/*
 * Holds an activity that can be ticked for an order, with its id, name and checked flag. These
 * travel together as one Gson JSON string and are parsed back in createFromParcel.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class OrderActivityEntity implements Parcelable {
    private int actId;
    private String actName;
    /**
     * checked travels in the parcel like the other fields, so the ticked state reaches the
     * receiver; a missing key reads as false.
     */
    private boolean checked;

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets this item only; no other OrderActivityEntity is unticked here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public OrderActivityEntity() {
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

    public static final Parcelable.Creator<OrderActivityEntity> CREATOR = new Parcelable.Creator<OrderActivityEntity>() {
        @Override
        public OrderActivityEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), OrderActivityEntity.class);
        }

        @Override
        public OrderActivityEntity[] newArray(int size) {
            return new OrderActivityEntity[size];
        }
    };
}
