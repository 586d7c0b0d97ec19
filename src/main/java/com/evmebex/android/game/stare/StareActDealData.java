/*
 * Packs a first-deal flag and a list of per-player deal entries into a Parcel and back; each entry
 * holds a uid and a list of StarePokers. Writing goes from outer to inner: first the flag byte,
 * then the typed list, whose elements each write a uid followed by their own StarePokers list.
 * Reading follows the same path through the nested CREATOR fields. Both classes here also have a
 * no-argument constructor, so instances can be built directly and filled through setters.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StareActDealData implements Parcelable {

    private boolean isFirst;
    private List<StareDealDatas> dealDatas;

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * The parameter name drops the is prefix but sets the same isFirst field.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public List<StareDealDatas> getDealDatas() {
        return dealDatas;
    }

    public void setDealDatas(List<StareDealDatas> dealDatas) {
        this.dealDatas = dealDatas;
    }

    @Override
    public String toString() {
        return "StareActDealData{" +
                "isFirst=" + isFirst +
                ", dealDatas=" + dealDatas +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes first as one byte, 1 or 0, and the Parcel constructor reads it first with
        // a nonzero test.
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeTypedList(dealDatas);
    }

    public StareActDealData() {
    }

    /**
     * Reads the byte before the list, matching writeToParcel. A list written as null comes back
     * null rather than empty, so callers of getDealDatas may see null.
     */
    public StareActDealData(Parcel in) {
        isFirst = in.readByte() != 0;
        dealDatas = in.createTypedArrayList(StareDealDatas.CREATOR);
    }

    public static final Creator<StareActDealData> CREATOR = new Creator<StareActDealData>() {
        @Override
        public StareActDealData createFromParcel(Parcel source) {
            return new StareActDealData(source);
        }

        @Override
        public StareActDealData[] newArray(int size) {
            return new StareActDealData[size];
        }
    };

    /**
     * One entry of dealDatas, tying a uid to the StarePokers dealt for it.
     */
    public static class StareDealDatas implements Parcelable {

        private long uid;
        private List<StarePokers> dealPokers;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public List<StarePokers> getDealPokers() {
            return dealPokers;
        }

        public void setDealPokers(List<StarePokers> dealPokers) {
            this.dealPokers = dealPokers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uid);
            dest.writeTypedList(dealPokers);
        }

        public StareDealDatas() {
        }

        /**
         * Reads the uid and then the card list, the same order writeToParcel uses; each card is
         * rebuilt by StarePokers.CREATOR, which must consume exactly what StarePokers wrote.
         */
        public StareDealDatas(Parcel in) {
            uid = in.readLong();
            dealPokers = in.createTypedArrayList(StarePokers.CREATOR);
        }

        public static final Creator<StareDealDatas> CREATOR = new Creator<StareDealDatas>() {
            @Override
            public StareDealDatas createFromParcel(Parcel source) {
                return new StareDealDatas(source);
            }

            @Override
            public StareDealDatas[] newArray(int size) {
                return new StareDealDatas[size];
            }
        };
    }
}
