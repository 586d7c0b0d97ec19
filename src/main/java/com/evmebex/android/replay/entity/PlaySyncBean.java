/*
 * Wraps a single customer string so that it can cross a Parcel as a one-field Gson JSON string.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class PlaySyncBean implements Parcelable {
    /**
     * A null customer is left out of the JSON and so arrives as null; any text arrives unchanged.
     */
    private String customer;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public PlaySyncBean() {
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

    public static final Parcelable.Creator<PlaySyncBean> CREATOR = new Parcelable.Creator<PlaySyncBean>() {
        @Override
        public PlaySyncBean createFromParcel(Parcel source) {
            // Reads only the one string that writeToParcel wrote.
            return new Gson().fromJson(source.readString(), PlaySyncBean.class);
        }

        @Override
        public PlaySyncBean[] newArray(int size) {
            return new PlaySyncBean[size];
        }
    };
}
