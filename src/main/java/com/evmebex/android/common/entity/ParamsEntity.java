/*
 * Bundles a user id, two UserInfoBean objects and a FocusonState so they can be passed as one
 * Parcelable.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.greendao.model.UserInfoBean;

public class ParamsEntity implements Parcelable {

    private String userId;
    private UserInfoBean userinfo;
    private UserInfoBean userDetailInfo;
    /**
     * The field is named data but is exposed as getFocusonState and setFocusonState.
     */
    private FocusonState data;

    public ParamsEntity() {
    }

    public FocusonState getFocusonState() {
        return data;
    }

    public UserInfoBean getUserDetailInfo() {
        return userDetailInfo;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfoBean getUserinfo(){
        return userinfo;
    }

    public void setFocusonState(FocusonState data) {
        this.data = data;
    }

    public void setUserDetailInfo(UserInfoBean userDetailInfo) {
        this.userDetailInfo = userDetailInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeParcelable(this.userinfo, flags);
        dest.writeParcelable(this.userDetailInfo, flags);
        // data is written with writeValue, which records a type tag before the value, unlike the
        // two writeParcelable calls above. The matching read is readValue with a cast, so the
        // stored object must be of a type writeValue supports.
        dest.writeValue(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ParamsEntity(Parcel in) {
        this.userId = in.readString();
        // userinfo and userDetailInfo share a type and are told apart only by order: userinfo is
        // written and read first.
        this.userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.userDetailInfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        // readValue returns Object. If the stored value is not a FocusonState, the cast throws
        // ClassCastException at run time. A null written by writeValue reads back as null.
        this.data = (FocusonState) in.readValue(FocusonState.class.getClassLoader());
    }

    public static final Creator<ParamsEntity> CREATOR = new Creator<ParamsEntity>() {
        @Override
        public ParamsEntity createFromParcel(Parcel source) {
            return new ParamsEntity(source);
        }

        @Override
        public ParamsEntity[] newArray(int size) {
            return new ParamsEntity[size];
        }
    };
}
