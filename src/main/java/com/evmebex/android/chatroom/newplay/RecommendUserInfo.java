/*
 * Describes a recommended user: an integer ID, a name, an avatar string, and two integer fields,
 * gouhao and relation. It is parcelled as int, string, string, int, int. ChatRoomPersonResult
 * rebuilds one instance per list element through CREATOR.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendUserInfo implements Parcelable{

    /**
     * userID is an int here, unlike the long user IDs elsewhere in this package, so values outside
     * the int range cannot be held.
     */
    private int userID;
    private String user_name;
    private String avatar;
    private int gouhao;
    private int relation;

    public String getAvatar() {
        return avatar;
    }

    public int getGouhao() {
        return gouhao;
    }

    public int getRelation() {
        return relation;
    }

    public int getUserID() {
        return userID;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGouhao(int gouhao) {
        this.gouhao = gouhao;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Reads in writeToParcel's order. gouhao and relation are both ints, so switching them on only
     * one side would exchange their values without error.
     */
    public RecommendUserInfo(Parcel in){
        this.userID = in.readInt();
        this.user_name = in.readString();
        this.avatar = in.readString();
        this.gouhao = in.readInt();
        this.relation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userID);
        dest.writeString(this.user_name);
        dest.writeString(this.avatar);
        dest.writeInt(this.gouhao);
        dest.writeInt(this.relation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendUserInfo> CREATOR = new Creator<RecommendUserInfo>() {
        @Override
        public RecommendUserInfo createFromParcel(Parcel source) {
            RecommendUserInfo recommendUserInfo = new RecommendUserInfo(source);
            return recommendUserInfo;
        }

        @Override
        public RecommendUserInfo[] newArray(int size) {
            return new RecommendUserInfo[size];
        }
    };
}
