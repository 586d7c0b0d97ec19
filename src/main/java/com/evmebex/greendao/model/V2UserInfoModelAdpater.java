/*
 * Wraps a single UserInfoBean so it can be parceled as a nested Parcelable. The bean is written
 * with its class name and read back through UserInfoBean's class loader.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class V2UserInfoModelAdpater implements Parcelable {

    private UserInfoBean userinfo;

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the bean's own fields, and a null userinfo
        // is written as null.
        dest.writeParcelable(this.userinfo, flags);
    }

    public V2UserInfoModelAdpater() {
    }

    public V2UserInfoModelAdpater(Parcel in) {
        // The class loader lets readParcelable find the bean's CREATOR from the stored name; a
        // null written above comes back as null.
        this.userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<V2UserInfoModelAdpater> CREATOR = new Parcelable.Creator<V2UserInfoModelAdpater>() {
        @Override
        public V2UserInfoModelAdpater createFromParcel(Parcel source) {
            return new V2UserInfoModelAdpater(source);
        }

        @Override
        public V2UserInfoModelAdpater[] newArray(int size) {
            return new V2UserInfoModelAdpater[size];
        }
    };
}
