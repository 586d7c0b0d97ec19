/*
 * Collects a room's result data: the room ID, a start time string, three integer counts, and two
 * lists of recommended users and banners. The Parcel constructor and writeToParcel share a strict
 * order of five scalar fields followed by the two typed lists. Each list element is handled by its
 * own type's CREATOR and writeToParcel. An instance can be made only from a Parcel, since no other
 * constructor exists.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatRoomPersonResult implements Parcelable{

    private long roomId;
    private String start_time;
    private int num;
    private int active_num;
    private int like;
    private List<RecommendUserInfo> recommend_user;
    private List<PersonResultBanners> banners;


    /**
     * Reads in the same order that writeToParcel writes; reading banners before recommend_user
     * would misparse both lists.
     */
    public ChatRoomPersonResult(Parcel in){
        this.roomId = in.readLong();
        this.start_time = in.readString();
        this.num = in.readInt();
        this.active_num = in.readInt();
        this.like = in.readInt();
        // createTypedArrayList reads the size written by writeTypedList and rebuilds each element
        // with RecommendUserInfo.CREATOR, so that class's own read and write order must also
        // match.
        this.recommend_user = in.createTypedArrayList(RecommendUserInfo.CREATOR);
        this.banners = in.createTypedArrayList(PersonResultBanners.CREATOR);
    }

    public int getActive_num() {
        return active_num;
    }

    public List<PersonResultBanners> getBanners() {
        return banners;
    }

    public int getLike() {
        return like;
    }

    public int getNum() {
        return num;
    }

    public List<RecommendUserInfo> getRecommend_user() {
        return recommend_user;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setActive_num(int active_num) {
        this.active_num = active_num;
    }

    public void setBanners(List<PersonResultBanners> banners) {
        this.banners = banners;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRecommend_user(List<RecommendUserInfo> recommend_user) {
        this.recommend_user = recommend_user;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeString(this.start_time);
        dest.writeInt(this.num);
        dest.writeInt(this.active_num);
        dest.writeInt(this.like);
        // For two recommended users and an empty banners list, the parcel gets size 2 with both
        // users' fields, then size 0 for banners.
        dest.writeTypedList(this.recommend_user);
        dest.writeTypedList(this.banners);
    }

    public static final Creator<ChatRoomPersonResult> CREATOR = new Creator<ChatRoomPersonResult>() {
        @Override
        public ChatRoomPersonResult createFromParcel(Parcel source) {
            ChatRoomPersonResult chatRoomPersonResult = new ChatRoomPersonResult(source);
            return chatRoomPersonResult;
        }

        @Override
        public ChatRoomPersonResult[] newArray(int size) {
            return new ChatRoomPersonResult[size];
        }
    };
}
