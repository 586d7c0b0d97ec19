/*
 * Holds one nullable Double named stick on top of RichHttpResult and carries it through a Parcel
 * after the superclass state.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

public class UserStickBean extends RichHttpResult implements Parcelable {
    @SerializedName("stick")
    private Double stick;

    public Double getStick() {
        return stick;
    }

    public void setStick(Double stick) {
        this.stick = stick;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its part first, so the Parcel constructor calls super(in) before
        // reading stick; swapping either order misreads both parts.
        super.writeToParcel(dest, flags);
        // writeValue keeps a null stick apart from 0.0, and readValue with the Double cast
        // restores either case.
        dest.writeValue(this.stick);
    }

    public UserStickBean() {
    }

    public UserStickBean(Parcel in) {
        super(in);
        this.stick = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserStickBean> CREATOR = new Creator<UserStickBean>() {
        @Override
        public UserStickBean createFromParcel(Parcel source) {
            return new UserStickBean(source);
        }

        @Override
        public UserStickBean[] newArray(int size) {
            return new UserStickBean[size];
        }
    };
}
