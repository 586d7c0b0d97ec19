/*
 * A plain data holder filled from JSON, with user_id mapped onto userId and the other keys
 * matching the field names. The getters and setters read and write the fields without any checks.
 */
package com.evmebex.chatroom.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a radio room's fans rank: the user, its fans level and intimacy (contribution), and rank.
 */
public class ChatRoomFans4RadioEntity {
    /**
     * The id is a long, so an id beyond int range still fits.
     */
    @SerializedName("user_id")
    private long userId;
    private String nickname;
    private String avatar;
    private int gender;
    private int level;
    /**
     * intimacy is a long, so large contribution totals do not overflow as an int would.
     */
    private long intimacy;
    private int rank;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public long getIntimacy() {
        return intimacy;
    }

    public int getRank() {
        return rank;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIntimacy(long intimacy) {
        this.intimacy = intimacy;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
