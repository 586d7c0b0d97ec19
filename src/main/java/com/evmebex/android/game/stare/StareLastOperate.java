/*
 * Records a last operation: an operation code, the uid of the gamer tied to it and the poker deck
 * played. It is parcelled as an int, a long and a nested parcelable, in that order and with the
 * same order on both sides.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class StareLastOperate implements Parcelable {

    public static final Creator<StareLastOperate> CREATOR = new Creator<StareLastOperate>() {
        @Override
        public StareLastOperate createFromParcel(Parcel in) {
            return new StareLastOperate(in);
        }

        @Override
        public StareLastOperate[] newArray(int size) {
            return new StareLastOperate[size];
        }
    };

    private int opCode;
    private long OpUid;
    private StarePokerDeck playDeck;

    public StareLastOperate(Parcel in) {
        this.opCode = in.readInt();
        this.OpUid = in.readLong();
        // The deck is the last item read and comes back null when null was written.
        this.playDeck = in.readParcelable(StarePokerDeck.class.getClassLoader());
    }

    public int getOpCode() {
        return opCode;
    }

    public long getOpUid() {
        return OpUid;
    }

    public StarePokerDeck getPlayDeck() {
        return playDeck;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setOpUid(long opUid) {
        OpUid = opUid;
    }

    public void setPlayDeck(StarePokerDeck playDeck) {
        this.playDeck = playDeck;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.opCode);
        dest.writeLong(this.OpUid);
        // writeParcelable stores the deck's class name first, which is why the constructor
        // supplies StarePokerDeck's class loader.
        dest.writeParcelable(this.playDeck, flags);
    }
}
