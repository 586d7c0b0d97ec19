/*
 * Holds a room id and a list of per-user entries, each pairing a user id with an int game status.
 * Both classes can be built empty and filled with setters. Gson maps the JSON key on_seats to the
 * list. Both classes go through a Parcel with matching write and read order, and the outer
 * toString nests the inner toString for each list element.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomPersonGameStatusBean implements Parcelable {

    private long roomID;
    @SerializedName("on_seats")
    private List<GameStatusBean> onSeats;

    public ChatRoomPersonGameStatusBean() {
    }

    public List<GameStatusBean> getOnSeats() {
        return onSeats;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setOnSeats(List<GameStatusBean> onSeats) {
        this.onSeats = onSeats;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    @Override
    public String toString() {
        // For an ArrayList, toString calls GameStatusBean.toString on each element. For example,
        // roomID=5 with one entry userID=7, gameStatus=1 gives
        // ChatRoomPersonGameStatusBean{roomID=5, onSeats=[GameStatusBean{userID=7,
        // gameStatus=1}]}, and a null list prints onSeats=null.
        return "ChatRoomPersonGameStatusBean{" +
                "roomID=" + roomID +
                ", onSeats=" + onSeats +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomID);
        // The list goes after roomID. writeTypedList writes the element count and then each
        // element through GameStatusBean.writeToParcel, or writes -1 for a null list.
        dest.writeTypedList(this.onSeats);
    }

    public ChatRoomPersonGameStatusBean(Parcel in) {
        this.roomID = in.readLong();
        // The read order, long then typed list, mirrors writeToParcel. A count of -1 gives null
        // rather than an empty list.
        this.onSeats = in.createTypedArrayList(GameStatusBean.CREATOR);
    }

    public static final Creator<ChatRoomPersonGameStatusBean> CREATOR = new Creator<ChatRoomPersonGameStatusBean>() {
        @Override
        public ChatRoomPersonGameStatusBean createFromParcel(Parcel source) {
            return new ChatRoomPersonGameStatusBean(source);
        }

        @Override
        public ChatRoomPersonGameStatusBean[] newArray(int size) {
            return new ChatRoomPersonGameStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GameStatusBean implements Parcelable {

        /**
         * These fields have no SerializedName, so Gson uses the field names as JSON keys.
         */
        private long userID;
        private int gameStatus;

        public GameStatusBean() {
        }

        public int getGameStatus() {
            return gameStatus;
        }

        public long getUserID() {
            return userID;
        }

        public void setGameStatus(int gameStatus) {
            this.gameStatus = gameStatus;
        }

        public void setUserID(long userID) {
            this.userID = userID;
        }

        @Override
        public String toString() {
            return "GameStatusBean{" +
                    "userID=" + userID +
                    ", gameStatus=" + gameStatus +
                    '}';
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userID);
            dest.writeInt(this.gameStatus);
        }

        /**
         * Reads userID as a long and then gameStatus as an int, the same order and widths that
         * writeToParcel uses.
         */
        public GameStatusBean(Parcel in) {
            this.userID = in.readLong();
            this.gameStatus = in.readInt();
        }

        public static final Creator<GameStatusBean> CREATOR = new Creator<GameStatusBean>() {
            @Override
            public GameStatusBean createFromParcel(Parcel source) {
                return new GameStatusBean(source);
            }

            @Override
            public GameStatusBean[] newArray(int size) {
                return new GameStatusBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
