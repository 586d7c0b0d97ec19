/*
 * Parameter object for creating an order. Gson reads it from JSON through its @SerializedName
 * keys, and it passes between Android components as a Parcelable. godId and gameId start as empty
 * strings, the other strings start null and privilegeOrder starts at 0.
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 创建订单的参数实体
 */

public class CreateOrderEntity implements Parcelable {
    @SerializedName("godId")
    private String godId = "";
    @SerializedName("gameId")
    private String gameId = "";
    @SerializedName("numberGames")
    private String numberGames;
    @SerializedName("privilegeOrder")
    private int privilegeOrder;
    /**
     * This JSON key is capitalised, unlike its neighbours, so incoming JSON must use RecomName
     * exactly for this field to fill.
     */
    @SerializedName("RecomName")
    private String RecomName;
    @SerializedName("activityID")
    private String activityID;

    @Override
    public int describeContents() {
        return 0;
    }

    public CreateOrderEntity() {
    }

    public String getActivityID() {
        return activityID;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGodId() {
        return godId;
    }

    public String getNumberGames() {
        return numberGames;
    }

    public int getPrivilegeOrder() {
        return privilegeOrder;
    }

    public String getRecomName() {
        return RecomName;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGodId(String godId) {
        this.godId = godId;
    }

    public void setNumberGames(String numberGames) {
        this.numberGames = numberGames;
    }

    public void setPrivilegeOrder(int privilegeOrder) {
        this.privilegeOrder = privilegeOrder;
    }

    /**
     * Assigns the capitalised field directly; the parameter name differs only in case.
     */
    public void setRecomName(String recomName) {
        RecomName = recomName;
    }

    /**
     * 将CreateOrderEntity数据进行进行序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The Parcel layout is godId, gameId, numberGames, then the int privilegeOrder, then
        // RecomName and activityID. numberGames travels as a string, not a number.
        dest.writeString(godId);
        dest.writeString(gameId);
        dest.writeString(numberGames);
        dest.writeInt(privilegeOrder);
        dest.writeString(RecomName);
        dest.writeString(activityID);
    }

    /**
     * 反序列化
     */
    public CreateOrderEntity(Parcel in) {
        // Mirrors writeToParcel one-to-one. A null written for any string reads back as null, so
        // godId and gameId can lose their empty defaults.
        godId =in.readString();
        gameId =in.readString();
        numberGames =in.readString();
        privilegeOrder =in.readInt();
        RecomName =in.readString();
        activityID =in.readString();
    }

    /**
     * 生成实例,为方便实现Parcelable,序列化的顺尤需要一致
     */
    public static final Creator<CreateOrderEntity> CREATOR = new Creator<CreateOrderEntity>() {
        @Override
        public CreateOrderEntity[] newArray(int size) {
            return new CreateOrderEntity[size];
        }

        @Override
        public CreateOrderEntity createFromParcel(Parcel source) {
            return new CreateOrderEntity(source);
        }
    };
}
