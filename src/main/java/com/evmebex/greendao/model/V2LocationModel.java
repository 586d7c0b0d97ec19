/*
 * Holds a user's location (user id, latitude, longitude, city and a distance value) and parcels
 * all five fields. Parceling writes and reads them in one fixed order that mixes strings and
 * doubles, so both sides must change together.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class V2LocationModel implements Parcelable {
    private String user_id;
    /**
     * Latitude, longitude and dis start at -1 rather than 0 when the no-arg constructor is used;
     * the Parcel constructor overwrites them with what was written.
     */
    private double latitude = -1;
    private double longtitude = -1;
    private String  city;
    private double  dis = -1;
    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is string, double, double, string, double; the Parcel constructor reads by
        // position, so changing one side alone shifts every later field.
        dest.writeString(this.user_id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longtitude);
        dest.writeString(this.city);
        dest.writeDouble(this.dis);
    }

    public V2LocationModel() {
    }

    /**
     * Mirror of writeToParcel; each read must match the type and position written there.
     */
    public V2LocationModel(Parcel in) {
        this.user_id = in.readString();
        this.latitude = in.readDouble();
        this.longtitude = in.readDouble();
        this.city = in.readString();
        this.dis = in.readDouble();
    }

    /**
     * Lets the framework rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<V2LocationModel> CREATOR = new Parcelable.Creator<V2LocationModel>() {
        @Override
        public V2LocationModel createFromParcel(Parcel source) {
            return new V2LocationModel(source);
        }

        @Override
        public V2LocationModel[] newArray(int size) {
            return new V2LocationModel[size];
        }
    };
}
