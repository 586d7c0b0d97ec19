/*
 * Gift configuration holding five int settings: a room type, a fan type, two speed-up values and
 * an experience amount. writeToParcel sends GiftConfigBase's part first through super, then the
 * five ints. The Parcel constructor reads the base part and then the ints in that same order, and
 * CREATOR hands incoming parcels to that constructor.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigFans extends GiftConfigBase{
    private int room_type;
    private int fanstype;
    private int zuan_speed_up;
    private int xing_speed_up;
    private int exp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class data goes first because ConfigFans(Parcel) calls super(in) before it reads
        // room_type.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.room_type);
        dest.writeInt(this.fanstype);
        dest.writeInt(this.zuan_speed_up);
        dest.writeInt(this.xing_speed_up);
        dest.writeInt(this.exp);
    }

    /**
     * Reads room_type, fanstype, zuan_speed_up, xing_speed_up and exp in write order. All five are
     * primitive ints, so none can come back null.
     */
    public ConfigFans(Parcel in) {
        super(in);
        this.room_type = in.readInt();
        this.fanstype = in.readInt();
        this.zuan_speed_up = in.readInt();
        this.xing_speed_up = in.readInt();
        this.exp = in.readInt();
    }

    public static final Parcelable.Creator<ConfigFans> CREATOR = new Parcelable.Creator<ConfigFans>() {
        @Override
        public ConfigFans createFromParcel(Parcel source) {
            return new ConfigFans(source);
        }

        @Override
        public ConfigFans[] newArray(int size) {
            return new ConfigFans[size];
        }
    };

    public int getExp() {
        return exp;
    }

    public int getFanstype() {
        return fanstype;
    }

    public int getRoom_type() {
        return room_type;
    }

    public int getXing_speed_up() {
        return xing_speed_up;
    }

    public int getZuan_speed_up() {
        return zuan_speed_up;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setFanstype(int fanstype) {
        this.fanstype = fanstype;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public void setXing_speed_up(int xing_speed_up) {
        this.xing_speed_up = xing_speed_up;
    }

    public void setZuan_speed_up(int zuan_speed_up) {
        this.zuan_speed_up = zuan_speed_up;
    }


    /**
     * Leaves all five ints at 0.
     */
    public ConfigFans() {
    }
}
