/*
 * Carries the poker deck shown on the desktop together with a new-or-not flag, parcelled as a
 * nested parcelable followed by one byte.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class StareDesktop implements Parcelable {

    public static final Creator<StareDesktop> CREATOR = new Creator<StareDesktop>() {
        @Override
        public StareDesktop createFromParcel(Parcel in) {
            return new StareDesktop(in);
        }

        @Override
        public StareDesktop[] newArray(int size) {
            return new StareDesktop[size];
        }
    };

    private StarePokerDeck desktopPokerDeck;
    private boolean isNew;

    public StarePokerDeck getDesktopPokerDeck() {
        return desktopPokerDeck;
    }

    public boolean isIsNew() {
        return isNew;
    }

    public void setDesktopPokerDeck(StarePokerDeck desktopPokerDeck) {
        this.desktopPokerDeck = desktopPokerDeck;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public StareDesktop(Parcel in) {
        // Returns null when the sender wrote a null deck.
        this.desktopPokerDeck = in.readParcelable(StarePokerDeck.class.getClassLoader());
        // The flag is read after the deck because writeToParcel writes it second. Any nonzero byte
        // means true.
        this.isNew = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.desktopPokerDeck, flags);
        dest.writeByte((byte) (this.isNew ? 1 : 0));
    }
}
