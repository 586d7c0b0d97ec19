/*
 * Parcelable result that holds a success flag, a room id and a message. It is created from a
 * Parcel and then adjusted with setters.
 */
package com.valrodex.android.game.cards.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomFMGameConfirmEndBean implements Parcelable {

    private String message;
    private long room_id;
    private boolean success;

    /**
     * The field order here must mirror writeToParcel: success, room_id, message.
     */
    public ChatRoomFMGameConfirmEndBean(Parcel in) {
        // The flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        success = in.readByte() != 0;
        room_id = in.readLong();
        message = in.readString();
    }

    public static final Creator<ChatRoomFMGameConfirmEndBean> CREATOR = new Creator<ChatRoomFMGameConfirmEndBean>() {
        @Override
        public ChatRoomFMGameConfirmEndBean createFromParcel(Parcel in) {
            return new ChatRoomFMGameConfirmEndBean(in);
        }

        @Override
        public ChatRoomFMGameConfirmEndBean[] newArray(int size) {
            return new ChatRoomFMGameConfirmEndBean[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public long getRoom_id() {
        return room_id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // All three fields are printed, with the message wrapped in single quotes.
        return "ChatRoomFMPokerConfirmEndBean{" +
                "success=" + success +
                ", room_id=" + room_id +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeLong(room_id);
        // writeString accepts null, so a null message comes back as null.
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
