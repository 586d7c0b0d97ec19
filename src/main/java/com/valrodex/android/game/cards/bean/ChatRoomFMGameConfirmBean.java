/*
 * Carries an array of user ids, a player count and a game mode between Android components as a
 * Parcelable. It can only be built from a Parcel, and after that it is changed through its
 * setters.
 */
package com.valrodex.android.game.cards.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ChatRoomFMGameConfirmBean implements Parcelable {

    private int game_mode;
    private int playerCount;
    private int[] users;

    /**
     * Reads in the same order writeToParcel writes: users, playerCount, game_mode. Changing one
     * side without the other shifts every later value.
     */
    public ChatRoomFMGameConfirmBean(Parcel in) {
        users = in.createIntArray();
        playerCount = in.readInt();
        game_mode = in.readInt();
    }

    public static final Creator<ChatRoomFMGameConfirmBean> CREATOR = new Creator<ChatRoomFMGameConfirmBean>() {
        @Override
        public ChatRoomFMGameConfirmBean createFromParcel(Parcel in) {
            return new ChatRoomFMGameConfirmBean(in);
        }

        @Override
        public ChatRoomFMGameConfirmBean[] newArray(int size) {
            return new ChatRoomFMGameConfirmBean[size];
        }
    };

    public int getGame_mode() {
        return game_mode;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int[] getUsers() {
        return users;
    }

    public void setGame_mode(int game_mode) {
        this.game_mode = game_mode;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setUsers(int[] users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "ChatRoomFMPokerConfirmBean{" +
                "users=" + Arrays.toString(users) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null users array is written as length -1 and read back as null by createIntArray.
        dest.writeIntArray(users);
        dest.writeInt(playerCount);
        dest.writeInt(game_mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
