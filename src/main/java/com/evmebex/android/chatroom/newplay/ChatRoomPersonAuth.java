/*
 * Holds a text and a success flag and copies them through a Parcel, with the flag stored as a
 * single byte.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonAuth implements Parcelable {
    private String text;
    private boolean successful;

    public ChatRoomPersonAuth(Parcel in) {
        text = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes 1 for true and 0 for false, so a
        // true flag travels as 1 and comes back as true.
        successful = in.readByte() != 0;
    }

    public static final Creator<ChatRoomPersonAuth> CREATOR = new Creator<ChatRoomPersonAuth>() {
        @Override
        public ChatRoomPersonAuth createFromParcel(Parcel in) {
            return new ChatRoomPersonAuth(in);
        }

        @Override
        public ChatRoomPersonAuth[] newArray(int size) {
            return new ChatRoomPersonAuth[size];
        }
    };

    public String getText() {
        return text;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // The string goes first and the flag byte second, which is the order the constructor above
        // reads them.
        dest.writeByte((byte) (successful ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
