package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.chatroom.Seat;

/**
 * What a user card (the profile popup of a room) is opened for: the seat that was tapped (or only
 * a user id, as the RN "RNUserCard" broadcast sends it), whether the room has eight seats, whether
 * the seat is the boss seat, and where the tap came from (isFrom: 1 a seat, 0 the message list).
 */
public class ChatRoomDialogMsg implements Parcelable {
    private String userId;
    private Seat seat;
    private boolean eight;
    private boolean boss;
    private int isFrom;

    public ChatRoomDialogMsg() {
    }

    protected ChatRoomDialogMsg(Parcel in) {
        userId = in.readString();
        seat = in.readParcelable(Seat.class.getClassLoader());
        eight = in.readByte() != 0;
        boss = in.readByte() != 0;
        isFrom = in.readInt();
    }

    /** The user the card is for: the id set, else the tapped seat's user. */
    public String getUserId() {
        if (userId == null && seat != null && seat.getUser() != null) {
            return seat.getUser().getId();
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Seat getSeat() {
        return seat;
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
    }

    public boolean isEight() {
        return eight;
    }

    public void setEight(boolean eight) {
        this.eight = eight;
    }

    public boolean isBoss() {
        return boss;
    }

    public void setBoss(boolean boss) {
        this.boss = boss;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeParcelable(seat, flags);
        dest.writeByte((byte) (eight ? 1 : 0));
        dest.writeByte((byte) (boss ? 1 : 0));
        dest.writeInt(isFrom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatRoomDialogMsg> CREATOR = new Creator<ChatRoomDialogMsg>() {
        @Override
        public ChatRoomDialogMsg createFromParcel(Parcel in) {
            return new ChatRoomDialogMsg(in);
        }

        @Override
        public ChatRoomDialogMsg[] newArray(int size) {
            return new ChatRoomDialogMsg[size];
        }
    };
}
