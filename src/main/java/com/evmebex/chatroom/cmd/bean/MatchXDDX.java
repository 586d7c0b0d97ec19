/*
 * Holds one entry of a published heart-choice list, the user and the user that one chose, mapped
 * from user_id and fav_id, and parcels both ids in that order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the published heart-choice list (ChatRoom4MatchGBXDBean "list"): a user and the
 * user that one chose.
 */
public class MatchXDDX implements Parcelable {
    /**
     * The payload keys differ from the field names; SerializedName maps user_id and fav_id onto
     * them.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("fav_id")
    private String loveUserId;

    /**
     * There are no setters, so the fields are filled only by parsing or by the Parcel constructor.
     */
    public MatchXDDX() {
    }

    public String getUserId() {
        return userId;
    }

    public String getLoveUserId() {
        return loveUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user id goes first and the chosen id second, matching the reads in the Parcel
        // constructor.
        dest.writeString(this.userId);
        dest.writeString(this.loveUserId);
    }

    protected MatchXDDX(Parcel in) {
        this.userId = in.readString();
        this.loveUserId = in.readString();
    }

    public static final Creator<MatchXDDX> CREATOR = new Creator<MatchXDDX>() {
        @Override
        public MatchXDDX createFromParcel(Parcel source) {
            return new MatchXDDX(source);
        }

        @Override
        public MatchXDDX[] newArray(int size) {
            return new MatchXDDX[size];
        }
    };
}
