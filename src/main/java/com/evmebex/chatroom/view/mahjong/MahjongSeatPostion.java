/*
 * Parcelable pair of ints, from and to, with plain getters and setters; writeToParcel writes from
 * then to, and the Parcel constructor reads them back in that same order through CREATOR.
 */
package com.evmebex.chatroom.view.mahjong;

import android.os.Parcel;
import android.os.Parcelable;

public class MahjongSeatPostion implements Parcelable {

    private int from;

    private int to;


    public MahjongSeatPostion() {
    }

    /**
     * The read order must match writeToParcel; changing one order without the other would swap
     * from and to.
     */
    public MahjongSeatPostion(Parcel in) {
        from = in.readInt();

        to = in.readInt();

    }

    public static final Creator<MahjongSeatPostion> CREATOR = new Creator<MahjongSeatPostion>() {
        @Override
        public MahjongSeatPostion createFromParcel(Parcel in) {
            return new MahjongSeatPostion(in);
        }

        @Override
        public MahjongSeatPostion[] newArray(int size) {
            return new MahjongSeatPostion[size];
        }
    };

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.from);
        dest.writeInt(this.to);
    }
}
