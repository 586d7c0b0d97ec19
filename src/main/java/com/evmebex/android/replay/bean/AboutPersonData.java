/*
 * Carries one page of related users between Android components by turning the whole object into a
 * single JSON string with Gson and parsing it back. The nested AboutUserEntity items travel inside
 * that string, so their own Parcelable code is not used on this path.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

/**
 * One page of the users related to me: the list, the order count and the paging time stamp.
 */
public class AboutPersonData implements Parcelable {
    private List<AboutUserEntity> tome_users;
    private int order_num;
    /**
     * This is an int, so a JSON number above 2147483647 in this field makes Gson's parse fail.
     */
    private int time_stamp;

    public List<AboutUserEntity> getTome_users() {
        return tome_users;
    }

    public void setTome_users(List<AboutUserEntity> tome_users) {
        this.tome_users = tome_users;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public int getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(int time_stamp) {
        this.time_stamp = time_stamp;
    }

    public AboutPersonData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes the instance fields by reflection, including every listed user; by default
        // it skips static fields such as CREATOR.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<AboutPersonData> CREATOR = new Parcelable.Creator<AboutPersonData>() {
        @Override
        public AboutPersonData createFromParcel(Parcel source) {
            // Reads the one string written above; a null string gives null rather than an object.
            return new Gson().fromJson(source.readString(), AboutPersonData.class);
        }

        @Override
        public AboutPersonData[] newArray(int size) {
            return new AboutPersonData[size];
        }
    };
}
