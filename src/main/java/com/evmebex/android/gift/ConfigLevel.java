/*
 * Gift configuration whose effect depends on how many gifts were sent in a row. It holds a list of
 * ConfigNumLevel entries, each pairing a send_num count with an mid value. The list is parceled
 * after the GiftConfigBase part with writeTypedList. It is rebuilt with createTypedArrayList
 * through ConfigNumLevel.CREATOR, so each entry's own writeToParcel and Parcel constructor define
 * its layout.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 连发礼物配置, 连发礼物特效随等级数量变化, 以数组形式提供连发数量对应的特效
 */

public class ConfigLevel extends GiftConfigBase {

    /**
     * May be null. A null list goes through writeTypedList and createTypedArrayList and comes back
     * as null, not as an empty list.
     */
    private List<ConfigNumLevel> levels;

    public List<ConfigNumLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<ConfigNumLevel> levels) {
        this.levels = levels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.levels);
    }

    /**
     * super(in) consumes the base fields before the list is read.
     */
    public ConfigLevel(Parcel in) {
        super(in);
        this.levels = in.createTypedArrayList(ConfigNumLevel.CREATOR);
    }

    public static final Parcelable.Creator<ConfigLevel> CREATOR = new Parcelable.Creator<ConfigLevel>() {
        @Override
        public ConfigLevel createFromParcel(Parcel source) {
            return new ConfigLevel(source);
        }

        @Override
        public ConfigLevel[] newArray(int size) {
            return new ConfigLevel[size];
        }
    };


    public ConfigLevel() {
    }

    /**
     * One level entry holding two ints, send_num then mid, in that Parcel order.
     */
    public static class ConfigNumLevel implements Parcelable {
        private int send_num;
        private int mid;

        public int getMid() {
            return mid;
        }

        public int getSend_num() {
            return send_num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * send_num must go before mid, because ConfigNumLevel(Parcel) reads them in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.send_num);
            dest.writeInt(this.mid);
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public ConfigNumLevel(Parcel in) {
            this.send_num = in.readInt();
            this.mid = in.readInt();
        }

        public static final Creator<ConfigNumLevel> CREATOR = new Creator<ConfigNumLevel>() {
            @Override
            public ConfigNumLevel createFromParcel(Parcel source) {
                return new ConfigNumLevel(source);
            }

            @Override
            public ConfigNumLevel[] newArray(int size) {
                return new ConfigNumLevel[size];
            }
        };

        /**
         * Leaves send_num and mid at 0.
         */
        public ConfigNumLevel() {
        }
    }

}
