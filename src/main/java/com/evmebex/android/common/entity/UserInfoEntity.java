/*
 * A Parcelable record of three string fields, which start as empty strings rather than null and
 * are parceled in declaration order.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoEntity implements Parcelable {

    /**
     * The empty defaults only cover objects built with the no-arg constructor. A null set later is
     * written and read back as null by writeString and readString.
     */
    private String miliaoNick = "";
    private String miliaoIcon_90 = "";
    private String userId = "";

    /**
     * Static accessor for the same CREATOR instance declared at the bottom of the class.
     */
    public static Creator<UserInfoEntity> getCREATOR() {
        return CREATOR;
    }

    public String getMiliaoIcon_90() {
        return miliaoIcon_90;
    }

    public String getMiliaoNick() {
        return miliaoNick;
    }

    public String getUserId() {
        return userId;
    }

    public void setMiliaoIcon_90(String miliaoIcon_90) {
        this.miliaoIcon_90 = miliaoIcon_90;
    }

    public void setMiliaoNick(String miliaoNick) {
        this.miliaoNick = miliaoNick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserInfoEntity() {
    }

    /**
     * Reads in the same order as writeToParcel: miliaoNick, miliaoIcon_90, userId.
     */
    public UserInfoEntity(Parcel in) {
        miliaoNick = in.readString();
        miliaoIcon_90 = in.readString();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(miliaoNick);
        dest.writeString(miliaoIcon_90);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
