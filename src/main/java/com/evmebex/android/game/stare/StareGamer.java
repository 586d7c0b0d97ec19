/*
 * Represents one gamer's state: a user id, a poker count, a typed list of StarePokers, a multiple,
 * the last operation and two boolean flags. It is parcelled in field order: long, int, typed list,
 * int, nested parcelable, then the two flags as single bytes. The Parcel constructor reads them
 * back in the same order, and the getters and setters only store and return the values.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StareGamer implements Parcelable {

    public static final Creator<StareGamer> CREATOR = new Creator<StareGamer>() {
        @Override
        public StareGamer createFromParcel(Parcel in) {
            return new StareGamer(in);
        }

        @Override
        public StareGamer[] newArray(int size) {
            return new StareGamer[size];
        }
    };

    private long uid;
    private int pokerNum;
    /**
     * Stored as given by setMyPokers. pokerNum is a separate int, and nothing here keeps it equal
     * to this list's size.
     */
    private List<StarePokers> myPokers;
    private int multiple;
    private StareLastOperate lastOperate;

    private boolean warning;
    private boolean pokerLock;

    public StareGamer(Parcel in) {
        this.uid = in.readLong();
        this.pokerNum = in.readInt();
        // Each element is built through StarePokers.CREATOR, and a list written as null reads back
        // as null.
        this.myPokers = in.createTypedArrayList(StarePokers.CREATOR);
        this.multiple = in.readInt();
        // Comes back null when the sender wrote no last operation.
        this.lastOperate = in.readParcelable(StareLastOperate.class.getClassLoader());
        // The flags are read as warning and then pokerLock. Swapping the byte order in only one of
        // the two methods would swap their values: warning true and pokerLock false would arrive
        // as warning false and pokerLock true.
        this.warning = in.readByte() != 0;
        this.pokerLock = in.readByte() != 0;
    }

    public StareLastOperate getLastOperate() {
        return lastOperate;
    }

    public int getMultiple() {
        return multiple;
    }

    public List<StarePokers> getMyPokers() {
        return myPokers;
    }

    public int getPokerNum() {
        return pokerNum;
    }

    public long getUid() {
        return uid;
    }

    public boolean isPokerLock() {
        return pokerLock;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setLastOperate(StareLastOperate lastOperate) {
        this.lastOperate = lastOperate;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setMyPokers(List<StarePokers> myPokers) {
        this.myPokers = myPokers;
    }

    public void setPokerLock(boolean pokerLock) {
        this.pokerLock = pokerLock;
    }

    public void setPokerNum(int pokerNum) {
        this.pokerNum = pokerNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.pokerNum);
        dest.writeTypedList(this.myPokers);
        dest.writeInt(this.multiple);
        dest.writeParcelable(this.lastOperate, flags);
        dest.writeByte((byte) (this.warning ? 1 : 0));
        dest.writeByte((byte) (this.pokerLock ? 1 : 0));
    }

}
