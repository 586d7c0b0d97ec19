package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The message-notification switches of the settings, one value a kind.
 */
public class EventsEntity implements Parcelable {
    private int recommend;
    private int mprivate;
    private int follow;
    private int like;
    private int reply;
    private int friend;
    private int gift;
    private int chatroom;
    private int activity;
    private int xms;

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getMprivate() {
        return mprivate;
    }

    public void setMprivate(int mprivate) {
        this.mprivate = mprivate;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getChatroom() {
        return chatroom;
    }

    public void setChatroom(int chatroom) {
        this.chatroom = chatroom;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getXms() {
        return xms;
    }

    public void setXms(int xms) {
        this.xms = xms;
    }

    public EventsEntity() {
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

    public static final Parcelable.Creator<EventsEntity> CREATOR = new Parcelable.Creator<EventsEntity>() {
        @Override
        public EventsEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), EventsEntity.class);
        }

        @Override
        public EventsEntity[] newArray(int size) {
            return new EventsEntity[size];
        }
    };
}
