/*
 * Holds one boolean, in_room, from an HTTP result and passes it between components as a
 * Parcelable, with CREATOR rebuilding it through the Parcel constructor.
 */
package com.evmebex.android.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class InviteEnterRoom extends RichHttpResult  implements Parcelable {

    private boolean in_room;

    public InviteEnterRoom(Parcel in) {
        // Reads the byte that writeToParcel wrote as 1 or 0; anything nonzero counts as true.
        in_room = in.readByte() != 0;
    }

    public boolean isIn_room() {
        return in_room;
    }

    public void setIn_room(boolean in_room) {
        this.in_room = in_room;
    }

    public static final Creator<InviteEnterRoom> CREATOR = new Creator<InviteEnterRoom>() {
        @Override
        public InviteEnterRoom createFromParcel(Parcel in) {
            return new InviteEnterRoom(in);
        }

        @Override
        public InviteEnterRoom[] newArray(int size) {
            return new InviteEnterRoom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only in_room is written, so nothing inherited from RichHttpResult is carried across the
        // parcel.
        dest.writeByte((byte) (in_room ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
