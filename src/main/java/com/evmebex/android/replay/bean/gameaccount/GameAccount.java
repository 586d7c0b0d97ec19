/*
 * Holds an account record with an int id, a string game id, the account text and a region name,
 * and moves it through a Parcel as one Gson JSON string.
 */
package com.evmebex.android.replay.bean.gameaccount;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A game account the user keeps for orders.
 */
public class GameAccount implements Parcelable {
    /**
     * The record id is an int while gameId is a String, so they are written differently: an id of
     * 7 becomes 7, while a gameId of "7" becomes the quoted string "7".
     */
    private int id;
    /**
     * Gson accepts a bare number for this String field, so a JSON gameId of 12 comes back as "12".
     */
    private String gameId;
    private String account;
    private String regionName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public GameAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<GameAccount> CREATOR = new Parcelable.Creator<GameAccount>() {
        @Override
        public GameAccount createFromParcel(Parcel source) {
            // Creates the account from the one string. Any field whose key is absent stays at its
            // default.
            return new Gson().fromJson(source.readString(), GameAccount.class);
        }

        @Override
        public GameAccount[] newArray(int size) {
            return new GameAccount[size];
        }
    };
}
