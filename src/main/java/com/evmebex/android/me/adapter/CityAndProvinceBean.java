package com.evmebex.android.me.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrying an id, a name and arryID.
 */
public class CityAndProvinceBean implements Parcelable {
    public int getArryID() { return arryID; }

    private int arryID;

    public String getId() {
        return id;
    }

    private String id;

    public String getName() {
        return name;
    }

    private String name;

    public void setArryID(int arryID) {
        this.arryID = arryID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, name, arryID. The Parcel constructor must read them in the
        // same order, or every later field shifts.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.arryID);
    }

    public CityAndProvinceBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.arryID = in.readInt();
    }

    public static final Parcelable.Creator<CityAndProvinceBean> CREATOR = new Parcelable.Creator<CityAndProvinceBean>() {
        public CityAndProvinceBean createFromParcel(Parcel in) {
            return new CityAndProvinceBean(in);
        }

        public CityAndProvinceBean[] newArray(int size) {
            return new CityAndProvinceBean[size];
        }
    };

    /**
     * Leaves id and name null and arryID 0 until the setters run.
     */
    public CityAndProvinceBean() {
    }
}
