/*
 * Moves one coupon between Android components as a single JSON string made by Gson and read back
 * by CREATOR. The six description fields are plain text named by their position and are carried as
 * given. status is an int whose values are not checked here.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A coupon as the coupon lists show it.
 */
public class CoupsBean implements Parcelable {
    /**
     * A long, so ids beyond the int range fit. Gson writes it as a JSON number and reads it back
     * into the long field without going through double, so a value such as 9007199254740993
     * survives the round trip exactly.
     */
    private long coupon_id;
    private String coupon_name;
    private int status;
    private String left_top_desc;
    private String left_bottom_desc;
    private String right_top_desc;
    private String right_middle_desc;
    private String right_bottom_desc;

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLeft_top_desc() {
        return left_top_desc;
    }

    public void setLeft_top_desc(String left_top_desc) {
        this.left_top_desc = left_top_desc;
    }

    public String getLeft_bottom_desc() {
        return left_bottom_desc;
    }

    public void setLeft_bottom_desc(String left_bottom_desc) {
        this.left_bottom_desc = left_bottom_desc;
    }

    public String getRight_top_desc() {
        return right_top_desc;
    }

    public void setRight_top_desc(String right_top_desc) {
        this.right_top_desc = right_top_desc;
    }

    public String getRight_middle_desc() {
        return right_middle_desc;
    }

    public void setRight_middle_desc(String right_middle_desc) {
        this.right_middle_desc = right_middle_desc;
    }

    public String getRight_bottom_desc() {
        return right_bottom_desc;
    }

    public void setRight_bottom_desc(String right_bottom_desc) {
        this.right_bottom_desc = right_bottom_desc;
    }

    /**
     * Gson uses this no-argument constructor when it rebuilds an instance in CREATOR.
     */
    public CoupsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson picks up every instance field by reflection, so a new field joins the parcel with
        // no change here. A renamed field changes its JSON key, so text written under the old name
        // would no longer fill it.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<CoupsBean> CREATOR = new Parcelable.Creator<CoupsBean>() {
        @Override
        public CoupsBean createFromParcel(Parcel source) {
            // Fields missing from the text keep their defaults: 0 for coupon_id and status, and
            // null for the Strings.
            return new Gson().fromJson(source.readString(), CoupsBean.class);
        }

        @Override
        public CoupsBean[] newArray(int size) {
            return new CoupsBean[size];
        }
    };
}
