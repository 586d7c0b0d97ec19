/*
 * Gift configuration that restricts by room ids and user ids; Gson fills both lists from the JSON
 * keys given in @SerializedName. Both lists are parceled after the GiftConfigBase part with
 * writeList. The Parcel constructor reads them back in the same order into fresh ArrayLists.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 附加限制
 */

public class ConfigLimit extends GiftConfigBase {
    @SerializedName("room_ids")
    private List<Long> roomIds;

    @SerializedName("user_ids")
    private List<Long> userIds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.roomIds);
        dest.writeList(this.userIds);
    }

    /**
     * Creates a new ArrayList for each field before readList fills it. A list written as null
     * therefore comes back empty rather than null.
     */
    public ConfigLimit(Parcel in) {
        super(in);
        this.roomIds = new ArrayList<Long>();
        in.readList(this.roomIds, Long.class.getClassLoader());
        this.userIds = new ArrayList<Long>();
        in.readList(this.userIds, Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConfigLimit> CREATOR = new Parcelable.Creator<ConfigLimit>() {
        @Override
        public ConfigLimit createFromParcel(Parcel source) {
            return new ConfigLimit(source);
        }

        @Override
        public ConfigLimit[] newArray(int size) {
            return new ConfigLimit[size];
        }
    };

    public List<Long> getRoomIds() {
        return roomIds;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setRoomIds(List<Long> roomIds) {
        this.roomIds = roomIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public ConfigLimit() {
    }
}
