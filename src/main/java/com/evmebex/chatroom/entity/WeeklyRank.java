package com.evmebex.chatroom.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A room's weekly rank: the rows and the current user's own row (curUser, null when not ranked).
 */
public class WeeklyRank {
    @SerializedName("cur_user")
    private WeeklyRankUser curUser;
    @SerializedName("list")
    private List<WeeklyRankUser> weeklyRankUserList;

    public WeeklyRankUser getCurUser() {
        return curUser;
    }

    public List<WeeklyRankUser> getWeeklyRankUserList() {
        return weeklyRankUserList;
    }

    public void setCurUser(WeeklyRankUser curUser) {
        this.curUser = curUser;
    }

    public void setWeeklyRankUserList(List<WeeklyRankUser> weeklyRankUserList) {
        this.weeklyRankUserList = weeklyRankUserList;
    }
}
