/*
 * Gift configuration for combo effects. It holds a list of NumbersConfig entries, each pairing a
 * number with an mid value. The list is parceled after the GiftConfigBase part with writeTypedList
 * and rebuilt with createTypedArrayList via NumbersConfig.CREATOR. Each entry's writeToParcel and
 * Parcel constructor fix its layout: number, then mid.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 配置连击特效和出现几连时出现
 */

public class ConfigShoot extends GiftConfigBase {
    /**
     * May be null. A null list comes back from the Parcel round trip as null, and an empty list
     * comes back empty.
     */
    private List<NumbersConfig> numbers;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.numbers);
    }

    /**
     * super(in) consumes the base fields before the list is read.
     */
    public ConfigShoot(Parcel in) {
        super(in);
        this.numbers = in.createTypedArrayList(NumbersConfig.CREATOR);
    }

    public static final Parcelable.Creator<ConfigShoot> CREATOR = new Parcelable.Creator<ConfigShoot>() {
        @Override
        public ConfigShoot createFromParcel(Parcel source) {
            return new ConfigShoot(source);
        }

        @Override
        public ConfigShoot[] newArray(int size) {
            return new ConfigShoot[size];
        }
    };

    public List<NumbersConfig> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<NumbersConfig> numbers) {
        this.numbers = numbers;
    }

    public ConfigShoot() {
    }

    /**
     * One combo entry holding number and mid as ints, so neither can be null after parceling.
     */
    public static class NumbersConfig implements Parcelable {
        private int number;
        private int mid;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * number goes before mid, because NumbersConfig(Parcel) reads them in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.number);
            dest.writeInt(this.mid);
        }

        public NumbersConfig(Parcel in) {
            this.number = in.readInt();
            this.mid = in.readInt();
        }

        public static final Creator<NumbersConfig> CREATOR = new Creator<NumbersConfig>() {
            @Override
            public NumbersConfig createFromParcel(Parcel source) {
                return new NumbersConfig(source);
            }

            @Override
            public NumbersConfig[] newArray(int size) {
                return new NumbersConfig[size];
            }
        };

        public int getMid() {
            return mid;
        }

        public int getNumber() {
            return number;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

}
