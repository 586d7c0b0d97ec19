/*
 * Holds a room's game pendant: play status, game id, name, image and the link a tap opens. It is
 * parcelled by hand: writeToParcel writes the five strings in a fixed order and the Parcel
 * constructor reads them back in that same order.
 */
package com.evmebex.android.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game pendant of a room (ChatRoomInfo.playInfo and its update command): shown while
 * playStatus is "1000"; a tap opens jumpUrl.
 */
public class GamePendantEntity implements Parcelable {
    private String playStatus;
    private String gameID;
    private String gameName;
    private String gameImg;
    private String jumpUrl;

    public GamePendantEntity() {
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public String getGameID() {
        return gameID;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameImg() {
        return gameImg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * The only setter, so playStatus is the single field that can change through this class after
     * the object is built.
     */
    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; a field added here has to be read
        // at the same position there, or every later field shifts.
        dest.writeString(this.playStatus);
        dest.writeString(this.gameID);
        dest.writeString(this.gameName);
        dest.writeString(this.gameImg);
        dest.writeString(this.jumpUrl);
    }

    protected GamePendantEntity(Parcel in) {
        this.playStatus = in.readString();
        this.gameID = in.readString();
        this.gameName = in.readString();
        this.gameImg = in.readString();
        this.jumpUrl = in.readString();
    }

    public static final Creator<GamePendantEntity> CREATOR = new Creator<GamePendantEntity>() {
        @Override
        public GamePendantEntity createFromParcel(Parcel source) {
            return new GamePendantEntity(source);
        }

        @Override
        public GamePendantEntity[] newArray(int size) {
            return new GamePendantEntity[size];
        }
    };
}
