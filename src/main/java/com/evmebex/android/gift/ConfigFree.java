/*
 * Gift configuration with two ints, cd and limit. Both are parceled after the GiftConfigBase part,
 * and the Parcel constructor reads that part through super(in) before reading cd and then limit.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigFree extends GiftConfigBase {
    private int cd;
    private int limit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.cd);
        dest.writeInt(this.limit);
    }

    /**
     * Reads cd before limit, matching writeToParcel. Both are ints, so reversing the order on one
     * side would silently swap the two values.
     */
    public ConfigFree(Parcel in) {
        super(in);
        this.cd = in.readInt();
        this.limit = in.readInt();
    }

    public static final Parcelable.Creator<ConfigFree> CREATOR = new Parcelable.Creator<ConfigFree>() {
        @Override
        public ConfigFree createFromParcel(Parcel source) {
            return new ConfigFree(source);
        }

        @Override
        public ConfigFree[] newArray(int size) {
            return new ConfigFree[size];
        }
    };

    public int getCd() {
        return cd;
    }

    public int getLimit() {
        return limit;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    /**
     * Leaves cd and limit at 0.
     */
    public ConfigFree() {
    }
}
