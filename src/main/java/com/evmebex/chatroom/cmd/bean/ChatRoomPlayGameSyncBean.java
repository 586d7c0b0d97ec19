/*
 * Holds a state snapshot of a room game: the room id, status and timer; the describer's id, name,
 * avatar and gender; the word and the description; the round and population; the creation time;
 * the game id and method; and the host id. Gson maps the annotated fields by their JSON keys and
 * the others by field name, so game_host_id is read from the key game_host_id. writeToParcel and
 * the Parcel constructor handle all fifteen fields in one fixed sequence of longs, ints, strings
 * and a double. A field added or moved in one of these methods must be changed the same way in the
 * other.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomPlayGameSyncBean implements Parcelable {
    @SerializedName("room_id")
    private long roomId;//房间id
    /**
     * status, timer, describer, word, desc, round and population have no annotation, so Gson reads
     * each one from a key equal to its field name.
     */
    private int status;//玩法状态
    /**
     * The timer is held in seconds as an int. A missing key leaves it at 0.
     */
    private int timer;//计时秒
    private String describer;//描述者
    @SerializedName("desc_name")
    private String descName;//描述者name
    @SerializedName("desc_avatar")
    private String descAvatar;//描述者头像
    @SerializedName("desc_gender")
    private int descGender;//描述者性别
    private String word;//描述的词
    private String desc;//描述信息
    private int round;//轮次
    private int population;//答题者所有人数
    @SerializedName("created_time")
    private double createdTime;//创建时间
    @SerializedName("game_id")
    private String gameId;//游戏id
    @SerializedName("game_method")
    private String gameMethod;//发生事
    /**
     * The underscore name is what Gson matches as the JSON key. Renaming the field without adding
     * a SerializedName would stop it being filled.
     */
    private long game_host_id;//房主

    public ChatRoomPlayGameSyncBean() {
    }

    public double getCreatedTime() {
        return createdTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescAvatar() {
        return descAvatar;
    }

    public int getDescGender() {
        return descGender;
    }

    public String getDescName() {
        return descName;
    }

    public String getDescriber() {
        return describer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameMethod() {
        return gameMethod;
    }

    public long getGame_host_id() {
        return game_host_id;
    }

    public int getPopulation() {
        return population;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRound() {
        return round;
    }

    public int getStatus() {
        return status;
    }

    public int getTimer() {
        return timer;
    }

    public String getWord() {
        return word;
    }

    public void setCreatedTime(double createdTime) {
        this.createdTime = createdTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescAvatar(String descAvatar) {
        this.descAvatar = descAvatar;
    }

    public void setDescGender(int descGender) {
        this.descGender = descGender;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    public void setDescriber(String describer) {
        this.describer = describer;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameMethod(String gameMethod) {
        this.gameMethod = gameMethod;
    }

    public void setGame_host_id(long game_host_id) {
        this.game_host_id = game_host_id;
    }

    public void setPopulation(int population) {
        this.population = population;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is: long, int, int, string, string, string, int, string, string, int,
        // int, double, string, string, long. The constructor must follow this exact sequence.
        dest.writeLong(this.roomId);
        dest.writeInt(this.status);
        dest.writeInt(this.timer);
        dest.writeString(this.describer);
        dest.writeString(this.descName);
        dest.writeString(this.descAvatar);
        dest.writeInt(this.descGender);
        dest.writeString(this.word);
        dest.writeString(this.desc);
        dest.writeInt(this.round);
        dest.writeInt(this.population);
        // This is the only double in the sequence. Reading it with any other type would misalign
        // every field after it.
        dest.writeDouble(this.createdTime);
        dest.writeString(this.gameId);
        dest.writeString(this.gameMethod);
        // The last write must be matched by a final readLong.
        dest.writeLong(this.game_host_id);
    }

    public ChatRoomPlayGameSyncBean(Parcel in) {
        // Mirrors writeToParcel one read per write, with the same type at each step.
        this.roomId = in.readLong();
        this.status = in.readInt();
        this.timer = in.readInt();
        this.describer = in.readString();
        this.descName = in.readString();
        this.descAvatar = in.readString();
        this.descGender = in.readInt();
        this.word = in.readString();
        this.desc = in.readString();
        this.round = in.readInt();
        this.population = in.readInt();
        // readDouble matches the writeDouble used for createdTime.
        this.createdTime = in.readDouble();
        this.gameId = in.readString();
        this.gameMethod = in.readString();
        this.game_host_id = in.readLong();
    }

    public static final Creator<ChatRoomPlayGameSyncBean> CREATOR = new Creator<ChatRoomPlayGameSyncBean>() {
        @Override
        public ChatRoomPlayGameSyncBean createFromParcel(Parcel source) {
            return new ChatRoomPlayGameSyncBean(source);
        }

        @Override
        public ChatRoomPlayGameSyncBean[] newArray(int size) {
            return new ChatRoomPlayGameSyncBean[size];
        }
    };
}
