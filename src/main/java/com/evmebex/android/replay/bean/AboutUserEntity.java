/*
 * One related user with four text fields, moved between Android components as a single Gson JSON
 * string that CREATOR parses back into a new instance.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class AboutUserEntity implements Parcelable {
    private String user_id;
    private String user_name;
    private String avatar;
    private String desc;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public AboutUserEntity() {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With Gson's default settings, null fields are left out of the JSON and come back null,
        // so nothing is lost for these String fields.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<AboutUserEntity> CREATOR = new Parcelable.Creator<AboutUserEntity>() {
        @Override
        public AboutUserEntity createFromParcel(Parcel source) {
            // Gson builds the instance through the no-argument constructor and then sets the
            // fields from the JSON; a null string yields null.
            return new Gson().fromJson(source.readString(), AboutUserEntity.class);
        }

        @Override
        public AboutUserEntity[] newArray(int size) {
            return new AboutUserEntity[size];
        }
    };
}
