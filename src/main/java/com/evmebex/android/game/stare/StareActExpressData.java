/*
 * Wraps one event for transfer through a Parcel: a toast text, a sender id, three int values, an
 * optional StarePokerDeck and a cover flag. The deck is written as a nested Parcelable, so its own
 * writeToParcel and CREATOR run inside this object's. Reading uses the StarePokerDeck class loader
 * to find that creator.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class StareActExpressData implements Parcelable {

    private String toastText;

    private long from;

    private int flag;

    private int multiple;

    private int win;

    private StarePokerDeck playDeck;
    private boolean isCover;

    /**
     * Reads seven values in writeToParcel's order. A deck written as null is read back as null, so
     * getPlayDeck may return null.
     */
    public StareActExpressData(Parcel in) {
        toastText = in.readString();
        from = in.readLong();
        flag = in.readInt();
        multiple = in.readInt();
        win = in.readInt();
        playDeck = in.readParcelable(StarePokerDeck.class.getClassLoader());
        // The cover flag comes after the variable-length deck data, so it lines up only if the
        // deck read consumed exactly the bytes the deck wrote.
        isCover = in.readByte() != 0;
    }

    public static final Creator<StareActExpressData> CREATOR = new Creator<StareActExpressData>() {
        @Override
        public StareActExpressData createFromParcel(Parcel in) {
            return new StareActExpressData(in);
        }

        @Override
        public StareActExpressData[] newArray(int size) {
            return new StareActExpressData[size];
        }
    };

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public StarePokerDeck getPlayDeck() {
        return playDeck;
    }

    public void setPlayDeck(StarePokerDeck playDeck) {
        this.playDeck = playDeck;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    @Override
    public String toString() {
        return "StareActExpressData{" +
                "toastText='" + toastText + '\'' +
                ", from=" + from +
                ", flag=" + flag +
                ", multiple=" + multiple +
                ", win=" + win +
                ", playDeck=" + playDeck +
                ", isCover=" + isCover +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toastText);
        dest.writeLong(from);
        dest.writeInt(flag);
        dest.writeInt(multiple);
        dest.writeInt(win);
        // Passes the caller's flags on to the deck's own writeToParcel.
        dest.writeParcelable(playDeck, flags);
        dest.writeByte((byte) (isCover ? 1 : 0));
    }
}
