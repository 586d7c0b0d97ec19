/*
 * Holds one user's outcome from a chat-room game round as a Parcelable, so it can be passed
 * between Android components in Intents or Bundles. The fields are identity, spend and income,
 * round and room scores, reactions and follow state. The setters and getters are plain field
 * access with no checks. writeToParcel flattens the twelve fields in a fixed sequence, and CREATOR
 * rebuilds an object through the Parcel constructor, which reads them back in that same sequence.
 * The two sides must stay in lockstep.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomGameResult implements Parcelable {
    private String user_id; //用户id
    private String username; //用户名
    private int gender; //性别
    private String avatar;
    private int consume_ygb;//支出恋豆
    private int income_ygb;//收入恋豆
    private int round_score;//本轮游戏分数
    private int score;//房间总分数
    private int handclap;//鼓掌
    private int shit;//嘘
    private int is_followed;//是否关注
    private String result;

    /**
     * The no-arg constructor leaves every String null and every int 0 until the setters run.
     */
    public ChatRoomGameResult() { }

    public String getAvatar() {
        return avatar;
    }

    public int getConsume_ygb() {
        return consume_ygb;
    }

    public int getGender() {
        return gender;
    }

    public int getHandclap() {
        return handclap;
    }

    public int getIncome_ygb() {
        return income_ygb;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public String getResult() {
        return result;
    }

    public int getRound_score() {
        return round_score;
    }

    public int getScore() {
        return score;
    }

    public int getShit() {
        return shit;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConsume_ygb(int consume_ygb) {
        this.consume_ygb = consume_ygb;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHandclap(int handclap) {
        this.handclap = handclap;
    }

    public void setIncome_ygb(int income_ygb) {
        this.income_ygb = income_ygb;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRound_score(int round_score) {
        this.round_score = round_score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShit(int shit) {
        this.shit = shit;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the parcel needs no special
        // handling flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order differs from the field declaration order: score is written before
        // handclap, shit and round_score. A Parcel keeps only positions, not names. If round_score
        // were moved ahead of score here but not in the constructor, each would be read into the
        // other's field.
        dest.writeString(user_id);
        dest.writeString(username);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeInt(consume_ygb);
        dest.writeInt(income_ygb);
        dest.writeInt(score);
        dest.writeInt(handclap);
        dest.writeInt(shit);
        dest.writeInt(round_score);
        dest.writeInt(is_followed);
        dest.writeString(result);
    }
    /**
     * Android looks up this static field by name when it unmarshals the class. createFromParcel
     * delegates to the Parcel constructor, and newArray backs typed array reads.
     */
    public static final Parcelable.Creator<ChatRoomGameResult> CREATOR = new Parcelable.Creator<ChatRoomGameResult>() {

        @Override
        public ChatRoomGameResult createFromParcel(Parcel source) {
            return new ChatRoomGameResult(source);
        }

        @Override
        public ChatRoomGameResult[] newArray(int size) {
            return new ChatRoomGameResult[size];
        }
    };
    /**
     * Must read the same types in the same sequence that writeToParcel used. A string written as
     * null comes back as null, while ints have no null state.
     */
    public ChatRoomGameResult(Parcel in) {
        user_id = in.readString();
        username = in.readString();
        gender = in.readInt();
        avatar = in.readString();
        consume_ygb = in.readInt();
        income_ygb = in.readInt();
        score = in.readInt();
        handclap = in.readInt();
        shit = in.readInt();
        round_score = in.readInt();
        is_followed = in.readInt();
        result = in.readString();
    }
}
