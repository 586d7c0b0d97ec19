/*
 * Gift configuration holding a VIP level range as min_level and max_level. writeToParcel writes
 * min_level and then max_level as ints, and the Parcel constructor reads them back in that order.
 * CREATOR hands incoming parcels to that constructor.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigVipLevel extends GiftConfigBase{
    /**
     * Both bounds are primitive ints and stay 0 until a setter or the Parcel constructor assigns
     * them.
     */
    private int min_level;
    private int max_level;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.min_level);
        dest.writeInt(this.max_level);
    }

    /**
     * Reads min_level before max_level, the order writeToParcel writes them.
     */
    public ConfigVipLevel(Parcel in) {
        this.min_level = in.readInt();
        this.max_level = in.readInt();
    }

    public static final Parcelable.Creator<ConfigVipLevel> CREATOR = new Parcelable.Creator<ConfigVipLevel>() {
        @Override
        public ConfigVipLevel createFromParcel(Parcel source) {
            return new ConfigVipLevel(source);
        }

        @Override
        public ConfigVipLevel[] newArray(int size) {
            return new ConfigVipLevel[size];
        }
    };

    public int getMax_level() {
        return max_level;
    }

    public int getMin_level() {
        return min_level;
    }

    public void setMax_level(int max_level) {
        this.max_level = max_level;
    }

    public void setMin_level(int min_level) {
        this.min_level = min_level;
    }


}
