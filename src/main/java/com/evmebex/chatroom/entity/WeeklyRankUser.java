package com.evmebex.chatroom.entity;

import com.evmebex.greendao.model.UserInfoBean;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a room's weekly rank: the user, rank (text, 1 first), and the gap to the one above (pre_diff with its label pre_diff_text).
 */
public class WeeklyRankUser {
    private String rank;
    private String pre_diff;
    private String pre_diff_text;
    @SerializedName("user_info")
    private UserInfoBean userInfo;
    private long score;

    public String getRank() {
        return rank;
    }

    public String getPre_diff() {
        return pre_diff;
    }

    public String getPre_diff_text() {
        return pre_diff_text;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public long getScore() {
        return score;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setPre_diff(String pre_diff) {
        this.pre_diff = pre_diff;
    }

    public void setPre_diff_text(String pre_diff_text) {
        this.pre_diff_text = pre_diff_text;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
