/*
 * Holds the avatar-frame data sent for one seat: the gl value, its display text and the frame
 * resource URL, tagged with a seat id and a user id. Seat.merge(SeatExt4Match) copies only the
 * three frame fields. As a Parcelable it writes and reads id, guest, turnGl, turnGltr and hatUrl
 * in that order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SeatExt4Match implements Parcelable {

    /**
     * Gson writes "s_id" and, on reading, accepts "s_id" or "id"; guest likewise takes "u_id" or
     * "guest".
     */
    @SerializedName(alternate = "id", value = "s_id")
    private String id;
    @SerializedName(alternate = "guest", value = "u_id")
    private long guest;//用户id
    @SerializedName("turn_gl")
    private long turnGl;//头像选框的gl值
    @SerializedName("turn_gl_str")
    private String turnGltr;//头像选框的展示gl值
    @SerializedName("hat_url")
    private String hatUrl;//头像选框的资源

    /**
     * Lets Gson build instances; CREATOR uses the Parcel constructor instead.
     */
    public SeatExt4Match() {
    }

    public String getId() {
        return id;
    }

    public long getTurnGl() {
        return turnGl;
    }

    public String getTurnGltr() {
        return turnGltr;
    }

    public String getHatUrl() {
        return hatUrl;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setTurnGl(long turnGl) {
        this.turnGl = turnGl;
    }

    public void setTurnGltr(String turnGltr) {
        this.turnGltr = turnGltr;
    }

    public void setHatUrl(String hatUrl) {
        this.hatUrl = hatUrl;
    }


    public long getGuest() {
        return guest;
    }

    public void setGuest(long guest) {
        this.guest = guest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.guest);
        dest.writeLong(this.turnGl);
        dest.writeString(this.turnGltr);
        dest.writeString(this.hatUrl);
    }

    public SeatExt4Match(Parcel in) {
        this.id = in.readString();
        this.guest = in.readLong();
        this.turnGl = in.readLong();
        this.turnGltr = in.readString();
        this.hatUrl = in.readString();
    }

    public static final Creator<SeatExt4Match> CREATOR = new Creator<SeatExt4Match>() {
        @Override
        public SeatExt4Match createFromParcel(Parcel source) {
            return new SeatExt4Match(source);
        }

        @Override
        public SeatExt4Match[] newArray(int size) {
            return new SeatExt4Match[size];
        }
    };
}
