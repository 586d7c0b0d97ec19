/*
 * Holds one special-action payload (current gamer id, a delay scene value, its option list,
 * selected poker decks and a button flag) and copies it to and from an Android Parcel. The getters
 * and setters store and return plain references, so a list passed to a setter is kept as given.
 * The Parcel constructor and writeToParcel must keep the same field order; otherwise every later
 * read lands on the wrong bytes.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable payload carried inside StareActionData. Fields are written and read in one fixed
 * sequence: curGamer, delayScene, delaySceneOptions, selectPokerDeck, then the button flag.
 */
public class StareActSpecialData implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances.
     * createFromParcel only delegates to the Parcel constructor.
     */
    public static final Creator<StareActSpecialData> CREATOR = new Creator<StareActSpecialData>() {
        @Override
        public StareActSpecialData createFromParcel(Parcel in) {
            return new StareActSpecialData(in);
        }

        @Override
        public StareActSpecialData[] newArray(int size) {
            return new StareActSpecialData[size];
        }
    };

    private long curGamer;
    private int delayScene;
    private List<Integer> delaySceneOptions;
    private List<StarePokerDeck> selectPokerDeck;
    private boolean isShowDelaySceneButton;

    public long getCurGamer() {
        return curGamer;
    }

    public int getDelayScene() {
        return delayScene;
    }

    public List<Integer> getDelaySceneOptions() {
        return delaySceneOptions;
    }

    public List<StarePokerDeck> getSelectPokerDeck() {
        return selectPokerDeck;
    }

    public boolean isShowDelaySceneButton() {
        return isShowDelaySceneButton;
    }

    public void setCurGamer(long curGamer) {
        this.curGamer = curGamer;
    }

    public void setDelayScene(int delayScene) {
        this.delayScene = delayScene;
    }

    public void setDelaySceneOptions(List<Integer> delaySceneOptions) {
        this.delaySceneOptions = delaySceneOptions;
    }

    public void setSelectPokerDeck(List<StarePokerDeck> selectPokerDeck) {
        this.selectPokerDeck = selectPokerDeck;
    }

    public void setShowDelaySceneButton(boolean showDelaySceneButton) {
        isShowDelaySceneButton = showDelaySceneButton;
    }

    @Override
    public String toString() {
        return "StareActSpecialData{" +
                "curGamer=" + curGamer +
                ", selectPokerDeck=" + selectPokerDeck +
                '}';
    }

    public StareActSpecialData(Parcel in) {
        this.curGamer = in.readLong();
        this.delayScene = in.readInt();
        // readArrayList rebuilds what writeList stored, with each element boxed as an Integer. A
        // null list written by writeList comes back as null, and an empty list comes back as an
        // empty ArrayList.
        this.delaySceneOptions = in.readArrayList(Integer.class.getClassLoader());
        // createTypedArrayList builds each element through StarePokerDeck.CREATOR and returns null
        // when writeTypedList was given null.
        this.selectPokerDeck = in.createTypedArrayList(StarePokerDeck.CREATOR);
        // The boolean travels as one byte, and any nonzero byte reads as true. The 1 written by
        // writeToParcel gives true, and 0 gives false.
        this.isShowDelaySceneButton = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.curGamer);
        dest.writeInt(this.delayScene);
        dest.writeList(this.delaySceneOptions);
        dest.writeTypedList(this.selectPokerDeck);
        dest.writeByte((byte) (this.isShowDelaySceneButton ? 1 : 0));
    }
}
