/*
 * Holds one game entry that Gson fills from JSON and that Android passes between components as a
 * Parcelable. Most fields accept several JSON key spellings through SerializedName alternates, so
 * the same class reads payloads that name a value differently. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them, so a new field has to be added at the
 * same position in both. Neither Gson nor the parcel code fills modelType, so it is set only
 * through its setter.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameInfoEntity implements Parcelable {
    /**
     * Gson fills game_id from "playId" or from the alternates "gameId" and "game_id". The Java
     * field name plays no part in key matching here.
     */
    @SerializedName(value = "playId", alternate = {"gameId", "game_id"})
    private String game_id;
    @SerializedName(value = "playName", alternate = {"gameName", "game_name"})
    private String game_name;
    @SerializedName(value = "acceptNum", alternate = "accept_num")
    private String accept_num;
    @SerializedName(value = "acceptNumDesc", alternate = "accept_num_desc")
    private String accept_num_desc;
    /**
     * The primary JSON key for game_n is "playImage", with "gameN" and "game_n" as alternates.
     */
    @SerializedName(value = "playImage", alternate = {"gameN", "game_n"})
    private String game_n;
    @SerializedName(value = "gameH", alternate = "game_h")
    private String game_h;
    @SerializedName(value = "gameSN", alternate = "game_s_n")
    private String game_s_n;
    @SerializedName(value = "gameSH", alternate = "game_s_h")
    private String game_s_h;
    @SerializedName(value = "gameService", alternate = "service")
    private String service;
    @SerializedName(value = "gameMethod", alternate = "game_method")
    private String game_method;
    /**
     * This key has no alternates, so a payload that omits "isGameIng" leaves the flag false.
     */
    @SerializedName("isGameIng")
    private boolean isGameIng;
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("playStatus")
    private String playStatus;
    /**
     * prioritySort, isNew and tip carry no annotation, so Gson matches them by their field names,
     * for example the key "isNew" for isNew.
     */
    private boolean prioritySort;
    /**
     * Gson skips transient fields, and writeToParcel does not write this one either. It is
     * therefore 0 after JSON parsing and after a parcel round trip until setModelType is called.
     */
    private transient int modelType;
    private boolean isNew;
    private String tip;

    public String getAccept_num() {
        return accept_num;
    }

    public void setAccept_num(String accept_num) {
        this.accept_num = accept_num;
    }

    public String getAccept_num_desc() {
        return accept_num_desc;
    }

    public void setAccept_num_desc(String accept_num_desc) {
        this.accept_num_desc = accept_num_desc;
    }

    public String getGame_h() {
        return game_h;
    }

    public void setGame_h(String game_h) {
        this.game_h = game_h;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_method() {
        return game_method;
    }

    public void setGame_method(String game_method) {
        this.game_method = game_method;
    }

    public String getGame_n() {
        return game_n;
    }

    public void setGame_n(String game_n) {
        this.game_n = game_n;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_s_h() {
        return game_s_h;
    }

    public void setGame_s_h(String game_s_h) {
        this.game_s_h = game_s_h;
    }

    public String getGame_s_n() {
        return game_s_n;
    }

    public void setGame_s_n(String game_s_n) {
        this.game_s_n = game_s_n;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public boolean isGameIng() {
        return isGameIng;
    }

    public void setGameIng(boolean gameIng) {
        isGameIng = gameIng;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isPrioritySort() {
        return prioritySort;
    }

    public void setPrioritySort(boolean prioritySort) {
        this.prioritySort = prioritySort;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        // Covers the annotated fields plus prioritySort and modelType; isNew and tip are not part
        // of the text.
        return "GameInfoEntity{" +
                "game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", accept_num='" + accept_num + '\'' +
                ", accept_num_desc='" + accept_num_desc + '\'' +
                ", game_n='" + game_n + '\'' +
                ", game_h='" + game_h + '\'' +
                ", game_s_n='" + game_s_n + '\'' +
                ", game_s_h='" + game_s_h + '\'' +
                ", service='" + service + '\'' +
                ", game_method='" + game_method + '\'' +
                ", isGameIng=" + isGameIng +
                ", playUrl='" + playUrl + '\'' +
                ", playStatus='" + playStatus + '\'' +
                ", prioritySort=" + prioritySort +
                ", modelType=" + modelType +
                '}';
    }

    /**
     * Android calls this to rebuild instances and arrays when reading a Parcel; each single read
     * is handed to the Parcel constructor.
     */
    public static final Creator<GameInfoEntity> CREATOR = new Creator<GameInfoEntity>() {
        @Override
        public GameInfoEntity createFromParcel(Parcel in) {
            return new GameInfoEntity(in);
        }

        @Override
        public GameInfoEntity[] newArray(int size) {
            return new GameInfoEntity[size];
        }
    };

    /**
     * Used by Gson and by callers that fill fields through setters. Objects start with null
     * strings, false flags and modelType 0.
     */
    public GameInfoEntity() {
    }

    /**
     * Reads sixteen values in writeToParcel's order: ten strings, a flag byte, two strings, two
     * flag bytes, then tip. Reordering either side shifts every later value into the wrong field.
     */
    public GameInfoEntity(Parcel in) {
        game_id = in.readString();
        game_name = in.readString();
        accept_num = in.readString();
        accept_num_desc = in.readString();
        game_n = in.readString();
        game_h = in.readString();
        game_s_n = in.readString();
        game_s_h = in.readString();
        service = in.readString();
        game_method = in.readString();
        // Booleans travel as one byte and any nonzero byte reads as true, so the 1 written for
        // true comes back true and the 0 for false comes back false.
        isGameIng = in.readByte() != 0;
        playUrl = in.readString();
        playStatus = in.readString();
        prioritySort = in.readByte() != 0;
        isNew=in.readByte() != 0;
        tip = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(game_id);
        dest.writeString(game_name);
        dest.writeString(accept_num);
        dest.writeString(accept_num_desc);
        dest.writeString(game_n);
        dest.writeString(game_h);
        dest.writeString(game_s_n);
        dest.writeString(game_s_h);
        dest.writeString(service);
        dest.writeString(game_method);
        // Each flag is written as byte 1 for true and 0 for false, matching the != 0 test on the
        // read side.
        dest.writeByte((byte) (isGameIng ? 1 : 0));
        dest.writeString(playUrl);
        dest.writeString(playStatus);
        dest.writeByte((byte) (prioritySort ? 1 : 0));
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeString(tip);
    }
}
