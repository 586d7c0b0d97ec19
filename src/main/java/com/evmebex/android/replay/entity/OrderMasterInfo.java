/*
 * Holds the god of an order, from counts and level text to invite details and a nested game
 * account, and carries it across a Parcel as one Gson JSON string. Gson writes every non-static
 * field under its own name, so the keys mix snake_case (user_id, accept_num) and camelCase
 * (inviteStatus, gameAccount). Most values, the times and the score among them, are kept as text;
 * only accept_num and inviteStatus are numbers.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The god an order is placed with, as the order pages show him.
 */
public class OrderMasterInfo implements Parcelable {
    private String user_id;
    private String user_name;
    /**
     * accept_num is a count and accept_num_desc a separate text; nothing in this class builds one
     * from the other.
     */
    private int accept_num;
    private String accept_num_desc;
    private String highest_level_desc;
    /**
     * score is text here, not a number as in MasterDetailsEntity, so sorting or comparing scores
     * needs a parse first.
     */
    private String score;
    /**
     * update_time and inviteTime are strings, in whatever form the JSON carried them.
     */
    private String update_time;
    private String source;
    private String inviteServiceTitle;
    private String invitePlatform;
    private String inviteGameAccount;
    /**
     * inviteStatus is an int, so a missing key reads back as 0.
     */
    private int inviteStatus;
    private String inviteTime;
    /**
     * gameAccount is named by its full package path. Gson nests it as a JSON object inside this
     * class's string and rebuilds it from the declared type, so any parcel code of its own is not
     * used here.
     */
    private com.evmebex.android.replay.bean.gameaccount.GameAccount gameAccount;

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public void setGameAccount(com.evmebex.android.replay.bean.gameaccount.GameAccount gameAccount) {
        this.gameAccount = gameAccount;
    }

    public com.evmebex.android.replay.bean.gameaccount.GameAccount getGameAccount() {
        return gameAccount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getAccept_num() {
        return accept_num;
    }

    public void setAccept_num(int accept_num) {
        this.accept_num = accept_num;
    }

    public String getAccept_num_desc() {
        return accept_num_desc;
    }

    public void setAccept_num_desc(String accept_num_desc) {
        this.accept_num_desc = accept_num_desc;
    }

    public String getHighest_level_desc() {
        return highest_level_desc;
    }

    public void setHighest_level_desc(String highest_level_desc) {
        this.highest_level_desc = highest_level_desc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getInviteServiceTitle() {
        return inviteServiceTitle;
    }

    public void setInviteServiceTitle(String inviteServiceTitle) {
        this.inviteServiceTitle = inviteServiceTitle;
    }

    public String getInvitePlatform() {
        return invitePlatform;
    }

    public void setInvitePlatform(String invitePlatform) {
        this.invitePlatform = invitePlatform;
    }

    public String getInviteGameAccount() {
        return inviteGameAccount;
    }

    public void setInviteGameAccount(String inviteGameAccount) {
        this.inviteGameAccount = inviteGameAccount;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    /**
     * Gson builds the instance through this constructor, then sets the fields straight from the
     * JSON without calling the setters.
     */
    public OrderMasterInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<OrderMasterInfo> CREATOR = new Parcelable.Creator<OrderMasterInfo>() {
        @Override
        public OrderMasterInfo createFromParcel(Parcel source) {
            // Parses the one string that writeToParcel wrote; a null string from the parcel yields
            // null rather than an object.
            return new Gson().fromJson(source.readString(), OrderMasterInfo.class);
        }

        @Override
        public OrderMasterInfo[] newArray(int size) {
            return new OrderMasterInfo[size];
        }
    };
}
