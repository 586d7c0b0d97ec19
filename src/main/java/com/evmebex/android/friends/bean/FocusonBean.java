package com.evmebex.android.friends.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A row of the following/fans lists: the user (mid) and the follow state.
 */
public class FocusonBean implements Parcelable {
    private String mid;
    private String displayName;
    private String avatar;
    private String state;
    /** The link of the room the user is in ("evmebex://enterChatroom?..."), empty when in none. */
    private String chatroom;

    public String getChatroom() {
        return chatroom;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public FocusonBean() {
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

    public static final Parcelable.Creator<FocusonBean> CREATOR = new Parcelable.Creator<FocusonBean>() {
        @Override
        public FocusonBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), FocusonBean.class);
        }

        @Override
        public FocusonBean[] newArray(int size) {
            return new FocusonBean[size];
        }
    };
}
