/*
 * A parcelable hand: a kind code and its list of StarePokers. The Parcel layout is kind as an int,
 * then the cards as a typed list rebuilt through StarePokers.CREATOR. Because the setters store
 * the given list itself, a caller that changes that list afterwards changes this deck.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A hand played in the stare game: its kind (single, pair, straight …, which picks the sound) and
 * its cards.
 */
public class StarePokerDeck implements Parcelable {
    private int kind;
    private List<StarePokers> pokers;

    public StarePokerDeck() {
    }

    public int getKind() {
        return kind;
    }

    public List<StarePokers> getPokers() {
        return pokers;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setPokers(List<StarePokers> pokers) {
        this.pokers = pokers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.kind);
        // A null card list is written as -1 and read back as null.
        dest.writeTypedList(this.pokers);
    }

    /**
     * Reads kind before the cards, matching writeToParcel.
     */
    protected StarePokerDeck(Parcel in) {
        this.kind = in.readInt();
        this.pokers = in.createTypedArrayList(StarePokers.CREATOR);
    }

    public static final Creator<StarePokerDeck> CREATOR = new Creator<StarePokerDeck>() {
        @Override
        public StarePokerDeck createFromParcel(Parcel source) {
            return new StarePokerDeck(source);
        }

        @Override
        public StarePokerDeck[] newArray(int size) {
            return new StarePokerDeck[size];
        }
    };
}
