/*
 * A Gson-mapped item of a mixed feed, with plain getters and setters. The @SerializedName
 * annotations tie snake_case JSON keys such as user_id and like_count to camelCase fields.
 * Unannotated fields match JSON keys of the same name. Number fields absent from the JSON stay 0,
 * and absent strings stay null.
 */
package com.evmebex.android.gamearea.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a game area's mixed feed (posts and videos): type (1 post, 2 video), the item id, its author, title, cover and video URL with size, and counts.
 */
public class MixedFlowEntity {
    /**
     * An int code read as sent; it is not checked against the known kinds.
     */
    private int type;
    private long id;
    /**
     * Without this annotation Gson would look for a "userId" key and leave the field 0.
     */
    @SerializedName("user_id")
    private long userId;
    private String nickname;
    private String avatar;
    private String title;
    private String cover;
    /**
     * Maps "video_url"; it stays null when the JSON has no such key.
     */
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * Width and height are in whatever units the JSON gives; either may be 0 when missing, so code
     * using them as a ratio must guard against dividing by zero.
     */
    private int width;
    private int height;
    /**
     * Maps "like_count"; renaming the Java field is safe, but the key string must not change.
     */
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("comment_count")
    private int commentCount;

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
