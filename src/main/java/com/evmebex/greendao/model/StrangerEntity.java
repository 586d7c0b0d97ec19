/*
 * Holds one stranger's profile strings plus a numeric lastUpdateTime, each with a plain getter and
 * setter. There is only the default constructor, so every field starts null or 0 until set.
 */
package com.evmebex.greendao.model;

/**
 * 功能描述：陌生人实体类 (a user chatted with who is not a friend: kept for the conversation list)
 */
public class StrangerEntity {
    private String userId;
    private String tag;
    private String nickName;
    private String avatar;
    private String gouhao;
    /**
     * A single String here, not a list like UserInfoBean's game_icons.
     */
    private String game_icons;
    /**
     * Kept as text, while lastUpdateTime below is a long; the class sets neither from the other.
     */
    private String update_time;
    private long lastUpdateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getGame_icons() {
        return game_icons;
    }

    public void setGame_icons(String game_icons) {
        this.game_icons = game_icons;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
