/*
 * Carries one friend-online notice: the user's id, name and avatar, the text to show and the link
 * a tap opens. All fields are strings with plain getters and setters, and the object crosses a
 * Parcel as one Gson JSON string built from these field names.
 */
package com.evmebex.android.friends.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A friend-online notice: who came online, the text and where a tap leads.
 */
public class OnLineBean implements Parcelable {
    /**
     * The underscored names (user_id, jump_url) are the keys Gson reads and writes, so renaming
     * them breaks both parsing and parceling.
     */
    private String user_id;
    private String name;
    private String avatar;
    private String text;
    private String jump_url;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public OnLineBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole bean becomes one string, so the receiving side needs only CREATOR, which
        // parses it back with a fresh Gson.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<OnLineBean> CREATOR = new Parcelable.Creator<OnLineBean>() {
        @Override
        public OnLineBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), OnLineBean.class);
        }

        @Override
        public OnLineBean[] newArray(int size) {
            return new OnLineBean[size];
        }
    };
}
