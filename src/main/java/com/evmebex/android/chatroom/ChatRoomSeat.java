/*
 * Represents one seat entry for a chat room, which Gson fills from JSON and Android passes as a
 * Parcelable. The keys u_id, s_id, s_num and boss_pic are renamed to camelCase fields, while team
 * and pk use their own names. writeToParcel and the Parcel constructor move the six fields in one
 * shared order. CREATOR lets Android rebuild single seats and arrays of seats from a Parcel.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomSeat implements Parcelable {
    @SerializedName("u_id")
    private long userId;
    @SerializedName("s_id")
    private String sId;
    @SerializedName("s_num")
    private int sNum;
    private String team;
    private long pk;
    @SerializedName("boss_pic")
    private String bossPic;

    /**
     * Leaves userId, sNum and pk at 0 and the strings null until Gson or the setters assign them.
     */
    public ChatRoomSeat(){

    }

    public String getBossPic() {
        return bossPic;
    }

    public long getPk() {
        return pk;
    }

    public String getTeam() {
        return team;
    }

    public long getUserId() {
        return userId;
    }

    public String getsId() {
        return sId;
    }

    public int getsNum() {
        return sNum;
    }

    public void setBossPic(String bossPic) {
        this.bossPic = bossPic;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setsNum(int sNum) {
        this.sNum = sNum;
    }

    /**
     * Writes the long userId, the string sId, the int sNum, the string team, the long pk and the
     * string bossPic. Any change to this sequence must be made in the Parcel constructor as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.sId);
        dest.writeInt(this.sNum);
        dest.writeString(this.team);
        dest.writeLong(this.pk);
        dest.writeString(this.bossPic);
    }

    /**
     * Reads the six values in exactly the order writeToParcel wrote them; a null string written
     * there is read back as null.
     */
    public ChatRoomSeat(Parcel in) {
        this.userId = in.readLong();
        this.sId = in.readString();
        this.sNum = in.readInt();
        this.team = in.readString();
        this.pk = in.readLong();
        this.bossPic = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomSeat> CREATOR = new Parcelable.Creator<ChatRoomSeat>() {
        @Override
        public ChatRoomSeat createFromParcel(Parcel source) {
            return new ChatRoomSeat(source);
        }

        @Override
        public ChatRoomSeat[] newArray(int size) {
            return new ChatRoomSeat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
