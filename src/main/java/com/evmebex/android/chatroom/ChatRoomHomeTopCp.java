/*
 * Carries a left and a right string and makes the pair Parcelable so it can be passed in an Intent
 * or Bundle. writeToParcel writes left and then right, and the Parcel constructor must read them
 * back in that same order, or the two values come back swapped. Null strings survive the round
 * trip as null.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomHomeTopCp implements Parcelable {
    private String left;
    private String right;

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public ChatRoomHomeTopCp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.left);
        dest.writeString(this.right);
    }

    public ChatRoomHomeTopCp(Parcel in) {
        this.left = in.readString();
        this.right = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomHomeTopCp> CREATOR = new Parcelable.Creator<ChatRoomHomeTopCp>() {
        @Override
        public ChatRoomHomeTopCp createFromParcel(Parcel source) {
            return new ChatRoomHomeTopCp(source);
        }

        @Override
        public ChatRoomHomeTopCp[] newArray(int size) {
            return new ChatRoomHomeTopCp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
