/*
 * Holds one seat entry: its id, seat number, rank, a caz score kept as a string, and a list of
 * boss avatar strings. Gson fills it through the SerializedName keys. The Parcelable methods carry
 * the same five fields in one fixed order, with the list written as a string list.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoom4VideoSeat implements Parcelable{


    @SerializedName(value = "seat_id")
    private String seatId;

    @SerializedName(value = "seat_num")
    private int seatNum;
    /**
     * 排名.
     */
    @SerializedName(value = "rank")
    private int rank;
    /**
     * 从爱值.
     */
    @SerializedName(value = "caz")
    private String congAiZhi;

    /**
     * boss的头像集合
     */
    @SerializedName(value = "boss_avatars")
    private List<String> bossAvatars;


    /**
     * The empty constructor leaves seatNum and rank at 0 and the other fields null.
     */
    public ChatRoom4VideoSeat() {
    }

    public ChatRoom4VideoSeat(Parcel in) {
        seatId = in.readString();
        seatNum = in.readInt();
        rank = in.readInt();
        congAiZhi = in.readString();
        // createStringArrayList gives null when writeStringList was passed null, so a missing
        // avatar list stays null after the round trip instead of becoming empty.
        bossAvatars = in.createStringArrayList();
    }

    public static final Creator<ChatRoom4VideoSeat> CREATOR = new Creator<ChatRoom4VideoSeat>() {
        @Override
        public ChatRoom4VideoSeat createFromParcel(Parcel in) {
            return new ChatRoom4VideoSeat(in);
        }

        @Override
        public ChatRoom4VideoSeat[] newArray(int size) {
            return new ChatRoom4VideoSeat[size];
        }
    };

    /**
     * This returns the stored list itself, not a copy, so a caller that edits it changes this
     * seat.
     */
    public List<String> getBossAvatars() {
        return bossAvatars;
    }

    public String getCongAiZhi() {
        return congAiZhi;
    }

    public int getRank() {
        return rank;
    }

    public String getSeatId() {
        return seatId;
    }

    public int getSeatNum() {
        return seatNum;
    }

    /**
     * This keeps the caller's list by reference, so later edits to that list show up here.
     */
    public void setBossAvatars(List<String> bossAvatars) {
        this.bossAvatars = bossAvatars;
    }

    public void setCongAiZhi(String congAiZhi) {
        this.congAiZhi = congAiZhi;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor: seatId, seatNum, rank, congAiZhi, then the avatar
        // list.
        dest.writeString(seatId);
        dest.writeInt(seatNum);
        dest.writeInt(rank);
        dest.writeString(congAiZhi);
        dest.writeStringList(bossAvatars);
    }
}
