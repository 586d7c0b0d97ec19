/*
 * Describes a room owner's requirement: a game id and game name, sex, price and a free-text
 * remark, all held as strings. Gson fills it from JSON. The Parcelable methods copy the same five
 * fields in a fixed order, so an instance can be placed in a Parcel and rebuilt through CREATOR.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description : ChatRoomBossRequireBean ##房间老板要求
 */

public class ChatRoomBossRequireBean implements Parcelable {

    /**
     * Only gameId is renamed from game_id; game, sex, price and remark use their field names as
     * JSON keys. Price stays text and is never parsed as a number here.
     */
    @SerializedName("game_id")
    private String gameId;
    private String game;
    private String sex;
    private String price;
    private String remark;

    public ChatRoomBossRequireBean(){}

    public String getGame() {
        return game;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getSex() {
        return sex;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // All five values are strings, so a mismatched read order would not throw but would
        // silently swap values such as sex and price. Keep this order equal to the constructor's.
        parcel.writeString(this.gameId);
        parcel.writeString(this.game);
        parcel.writeString(this.sex);
        parcel.writeString(this.price);
        parcel.writeString(this.remark);
    }

    public ChatRoomBossRequireBean(Parcel parcel){
        this.gameId = parcel.readString();
        this.game = parcel.readString();
        this.sex = parcel.readString();
        this.price = parcel.readString();
        this.remark = parcel.readString();
    }

    public static final Creator<ChatRoomBossRequireBean> CREATOR = new Creator<ChatRoomBossRequireBean>() {
        @Override
        public ChatRoomBossRequireBean createFromParcel(Parcel parcel) {
            return new ChatRoomBossRequireBean(parcel);
        }

        @Override
        public ChatRoomBossRequireBean[] newArray(int i) {
            return new ChatRoomBossRequireBean[i];
        }
    };
}
