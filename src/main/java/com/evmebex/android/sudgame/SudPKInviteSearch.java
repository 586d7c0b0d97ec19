/*
 * Holds the list of rooms returned by a search and moves it between Android components through a
 * Parcel. The outer object writes its list with writeTypedList and rebuilds it with
 * createTypedArrayList and SearchRoom.CREATOR. Each room is therefore flattened by SearchRoom's
 * own writeToParcel and rebuilt by its Parcel constructor.
 */
package com.evmebex.android.sudgame;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

/**
 * Only rooms goes into the Parcel. writeToParcel does not call super and the constructor does not
 * read anything for RichHttpResult, so nothing held by the superclass survives the round trip.
 */
public class SudPKInviteSearch extends RichHttpResult implements Parcelable {
    private List<SearchRoom> rooms;

    public SudPKInviteSearch(Parcel in) {
        // A list written as null comes back as null here, so getRooms can return null after
        // unparcelling.
        rooms = in.createTypedArrayList(SearchRoom.CREATOR);
    }

    public static final Creator<SudPKInviteSearch> CREATOR = new Creator<SudPKInviteSearch>() {
        @Override
        public SudPKInviteSearch createFromParcel(Parcel in) {
            return new SudPKInviteSearch(in);
        }

        @Override
        public SudPKInviteSearch[] newArray(int size) {
            return new SudPKInviteSearch[size];
        }
    };

    public List<SearchRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<SearchRoom> rooms) {
        this.rooms = rooms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rooms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class SearchRoom implements Parcelable {
        private long room_id;
        private String room_title;
        private String room_avatar;

        /**
         * Reads a long, then two strings, in exactly the order writeToParcel writes them. Changing
         * one side without the other shifts every later field.
         */
        public SearchRoom(Parcel in) {
            room_id = in.readLong();
            room_title = in.readString();
            room_avatar = in.readString();
        }

        public static final Creator<SearchRoom> CREATOR = new Creator<SearchRoom>() {
            @Override
            public SearchRoom createFromParcel(Parcel in) {
                return new SearchRoom(in);
            }

            @Override
            public SearchRoom[] newArray(int size) {
                return new SearchRoom[size];
            }
        };

        public String getRoom_avatar() {
            return room_avatar;
        }

        public long getRoom_id() {
            return room_id;
        }

        public String getRoom_title() {
            return room_title;
        }

        public void setRoom_avatar(String room_avatar) {
            this.room_avatar = room_avatar;
        }

        public void setRoom_id(long room_id) {
            this.room_id = room_id;
        }

        public void setRoom_title(String room_title) {
            this.room_title = room_title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(room_id);
            dest.writeString(room_title);
            dest.writeString(room_avatar);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
