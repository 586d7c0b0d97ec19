/*
 * Holds a user's id, name, avatar, sex and age, and moves them between Android components by
 * turning the whole object into one Gson JSON string on write and parsing it back on read. The
 * JSON keys are the Java field names, so renaming a field changes the key.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class EasyUserBean implements Parcelable {
    private String userId;
    private String userName;
    private String avatar;
    private int sex;
    private int age;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public EasyUserBean() {
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only a string and no file descriptors.
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<EasyUserBean> CREATOR = new Parcelable.Creator<EasyUserBean>() {
        @Override
        public EasyUserBean createFromParcel(Parcel source) {
            // Reads back the one string that writeToParcel wrote and lets Gson fill a new object.
            // Fields absent from the text keep their Java defaults, so a missing age comes back as
            // 0.
            return new Gson().fromJson(source.readString(), EasyUserBean.class);
        }

        @Override
        public EasyUserBean[] newArray(int size) {
            return new EasyUserBean[size];
        }
    };
}
