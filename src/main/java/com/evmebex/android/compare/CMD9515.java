/*
 * Carries a PK invitation between rooms, and Gson fills it using the snake_case keys. It also
 * travels through a Parcel, which needs writeToParcel and the Parcel constructor to agree on field
 * order. The order is gameIdStr, then the inviting and invited room ids, then content, text,
 * btnUrl and cancel.
 */
package com.evmebex.android.compare;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Room command 9515: a PK invitation between rooms. With gameIdStr it is a bumper game invitation
 * (from invitingRoomId to invitedRoomId, shown with content); otherwise a room PK invitation with
 * a toast text and a page to open, or its cancellation (cancel).
 */
public class CMD9515 implements Parcelable {
    /**
     * Gson reads this from "game_id_str". Because it is a String, it stays null when the key is
     * absent, and that null is what separates the two kinds of invitation.
     */
    @SerializedName("game_id_str")
    private String gameIdStr;
    /**
     * The room ids are longs, so a missing key leaves them at 0 rather than null.
     */
    @SerializedName("inviting_room_id")
    private long invitingRoomId;
    @SerializedName("invited_room_id")
    private long invitedRoomId;
    private String content;
    private String text;
    @SerializedName("btn_url")
    private String btnUrl;
    /**
     * Stays false unless the message sets it.
     */
    private boolean cancel;

    public String getGameIdStr() {
        return gameIdStr;
    }

    public long getInvitingRoomId() {
        return invitingRoomId;
    }

    public long getInvitedRoomId() {
        return invitedRoomId;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setGameIdStr(String gameIdStr) {
        this.gameIdStr = gameIdStr;
    }

    public void setInvitingRoomId(long invitingRoomId) {
        this.invitingRoomId = invitingRoomId;
    }

    public void setInvitedRoomId(long invitedRoomId) {
        this.invitedRoomId = invitedRoomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * The empty constructor lets Gson, or any other caller, build the object before filling it.
     */
    public CMD9515() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; the two room ids are longs and must
     * be read with readLong to stay aligned.
     */
    protected CMD9515(Parcel in) {
        gameIdStr = in.readString();
        invitingRoomId = in.readLong();
        invitedRoomId = in.readLong();
        content = in.readString();
        text = in.readString();
        btnUrl = in.readString();
        // A Parcel has no boolean slot, so cancel travels as one byte. Any nonzero byte reads as
        // true.
        cancel = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameIdStr);
        dest.writeLong(invitingRoomId);
        dest.writeLong(invitedRoomId);
        dest.writeString(content);
        dest.writeString(text);
        dest.writeString(btnUrl);
        // Writes 1 for true and 0 for false, which the constructor turns back into a boolean.
        dest.writeByte((byte) (cancel ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a CMD9515 from a Parcel.
     */
    public static final Creator<CMD9515> CREATOR = new Creator<CMD9515>() {
        @Override
        public CMD9515 createFromParcel(Parcel in) {
            return new CMD9515(in);
        }

        @Override
        public CMD9515[] newArray(int size) {
            return new CMD9515[size];
        }
    };
}
