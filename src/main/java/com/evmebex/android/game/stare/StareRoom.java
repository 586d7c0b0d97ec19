package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The game room of a stare game: iD is the game room number shown, oID the chat room it was
 * started from (0 = none), unionId the game's id for its result, pokerCount the cards left in the
 * pile, currentScene/maxScene the round out of the rounds, gOption the chosen options, players
 * who sits at the table (not parcelled).
 */
public class StareRoom implements Parcelable {
    private long iD;
    private long oID;
    private String unionId;
    private int pokerCount;
    private int currentScene;
    private int maxScene;
    private StareOption gOption;
    private List<StarePlayer> players;

    public StareRoom() {
    }

    public List<StarePlayer> getPlayers() {
        return players;
    }

    public long getiD() {
        return iD;
    }

    public long getoID() {
        return oID;
    }

    public String getUnionId() {
        return unionId;
    }

    public int getPokerCount() {
        return pokerCount;
    }

    public int getCurrentScene() {
        return currentScene;
    }

    public int getMaxScene() {
        return maxScene;
    }

    public StareOption getgOption() {
        return gOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.iD);
        dest.writeLong(this.oID);
        dest.writeString(this.unionId);
        dest.writeInt(this.pokerCount);
        dest.writeInt(this.currentScene);
        dest.writeInt(this.maxScene);
        dest.writeParcelable(this.gOption, flags);
    }

    protected StareRoom(Parcel in) {
        this.iD = in.readLong();
        this.oID = in.readLong();
        this.unionId = in.readString();
        this.pokerCount = in.readInt();
        this.currentScene = in.readInt();
        this.maxScene = in.readInt();
        this.gOption = in.readParcelable(StareOption.class.getClassLoader());
    }

    public static final Creator<StareRoom> CREATOR = new Creator<StareRoom>() {
        @Override
        public StareRoom createFromParcel(Parcel source) {
            return new StareRoom(source);
        }

        @Override
        public StareRoom[] newArray(int size) {
            return new StareRoom[size];
        }
    };
}
