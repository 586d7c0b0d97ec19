/*
 * Holds one public heart choice in a meet room: the user who published it and the chosen user,
 * each as an id and a name. Gson maps the ann_* keys onto the publisher and the fav_* keys onto
 * the chosen user. The four strings are parcelled in the fixed order publisher id, publisher name,
 * chosen id and chosen name.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A heart choice made public in a meet room: the user who published the choice and the user
 * chosen. The keys follow ChatRoom4MatchQSCGBean (ann_* publisher, fav_* chosen user).
 */
public class MatchUserSelectInfo implements Parcelable {
    /**
     * The payload key ann_id fills the publisher's id; the field name is used only in Java.
     */
    @SerializedName("ann_id")
    private String publishedUserId;
    @SerializedName("ann_name")
    private String publishedUserName;
    /**
     * The payload key fav_id fills the chosen user's id, and fav_name fills that user's name.
     */
    @SerializedName("fav_id")
    private String loveUserId;
    @SerializedName("fav_name")
    private String loveUserName;

    public MatchUserSelectInfo() {
    }

    public String getPublishedUserId() {
        return publishedUserId;
    }

    public String getPublishedUserName() {
        return publishedUserName;
    }

    public String getLoveUserId() {
        return loveUserId;
    }

    public String getLoveUserName() {
        return loveUserName;
    }

    /**
     * The setters let the bean be filled by hand as well as by parsing; the getters return
     * whatever was last set, including null.
     */
    public void setPublishedUserId(String publishedUserId) {
        this.publishedUserId = publishedUserId;
    }

    public void setPublishedUserName(String publishedUserName) {
        this.publishedUserName = publishedUserName;
    }

    public void setLoveUserId(String loveUserId) {
        this.loveUserId = loveUserId;
    }

    public void setLoveUserName(String loveUserName) {
        this.loveUserName = loveUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in one fixed order; the Parcel constructor must read them
        // in exactly this order, or the names and ids would land in the wrong fields.
        dest.writeString(this.publishedUserId);
        dest.writeString(this.publishedUserName);
        dest.writeString(this.loveUserId);
        dest.writeString(this.loveUserName);
    }

    protected MatchUserSelectInfo(Parcel in) {
        this.publishedUserId = in.readString();
        this.publishedUserName = in.readString();
        this.loveUserId = in.readString();
        this.loveUserName = in.readString();
    }

    public static final Creator<MatchUserSelectInfo> CREATOR = new Creator<MatchUserSelectInfo>() {
        @Override
        public MatchUserSelectInfo createFromParcel(Parcel source) {
            return new MatchUserSelectInfo(source);
        }

        @Override
        public MatchUserSelectInfo[] newArray(int size) {
            return new MatchUserSelectInfo[size];
        }
    };
}
