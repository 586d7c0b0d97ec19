/*
 * Holds four strings for a logged-in user (id, user info, phone and result) and carries them
 * between components as a Parcelable.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginUserInfoModel implements Parcelable {
    private String userid;// 用户id
    private String userInfo;// 用户信息
    private String phone;
    private String result;

    public String getPhone() {
        return phone;
    }

    public String getResult() {
        return result;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the four strings in this same order. Adding or reordering a
     * field needs the same change in both places, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.userInfo);
        dest.writeString(this.phone);
        dest.writeString(this.result);
    }

    public LoginUserInfoModel() {
    }

    /**
     * Sets every field in one step, while the no-argument constructor leaves them all null.
     */
    public LoginUserInfoModel(String userid, String userInfo, String phone, String result) {
        this.userid = userid;
        this.userInfo = userInfo;
        this.phone = phone;
        this.result = result;
    }

    public LoginUserInfoModel(Parcel in) {
        this.userid = in.readString();
        this.userInfo = in.readString();
        this.phone = in.readString();
        this.result = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances through the Parcel constructor when unparcelling
     * them, for example from an Intent or Bundle.
     */
    public static final Parcelable.Creator<LoginUserInfoModel> CREATOR = new Parcelable.Creator<LoginUserInfoModel>() {
        public LoginUserInfoModel createFromParcel(Parcel in) {
            return new LoginUserInfoModel(in);
        }

        public LoginUserInfoModel[] newArray(int size) {
            return new LoginUserInfoModel[size];
        }
    };
}
