/*
 * Holds one entry for a chat room's top list: user id, nickname, the pk_get string, a team number,
 * an avatar and a bosses string list. Gson fills these from u_id, nickname, pk_get and the plain
 * field names. Parceling writes and reads the six fields in a single order through writeToParcel
 * and the Parcel constructor.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomTopBean implements Parcelable {

    @SerializedName("u_id")
    private String userId;
    @SerializedName("nickname")
    private String nickName;
    /**
     * pk_get is kept as a String, so Gson takes a JSON number at this key as its text.
     */
    @SerializedName("pk_get")
    private String pkGet;
    private int team;
    private String avatar;
    private List<String> bosses;

    public ChatRoomTopBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getBosses() {
        return bosses;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPkGet() {
        return pkGet;
    }

    public int getTeam() {
        return team;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBosses(List<String> bosses) {
        this.bosses = bosses;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPkGet(String pkGet) {
        this.pkGet = pkGet;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.pkGet);
        dest.writeInt(this.team);
        dest.writeString(this.avatar);
        // writeStringList writes the element count and then each string. A null list is written in
        // a form that createStringArrayList below turns back into null.
        dest.writeStringList(this.bosses);
    }

    public ChatRoomTopBean(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.pkGet = in.readString();
        this.team = in.readInt();
        this.avatar = in.readString();
        // Returns a new list of the strings in their written order. For example, two bosses are
        // stored as the count 2 followed by both strings, and both come back in that order.
        this.bosses = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ChatRoomTopBean> CREATOR = new Parcelable.Creator<ChatRoomTopBean>() {
        @Override
        public ChatRoomTopBean createFromParcel(Parcel source) {
            return new ChatRoomTopBean(source);
        }

        @Override
        public ChatRoomTopBean[] newArray(int size) {
            return new ChatRoomTopBean[size];
        }
    };
}
