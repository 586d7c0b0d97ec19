/*
 * Carries a login result between Android components as a Parcel: one int, then the nested user,
 * then two more ints. writeToParcel and the Parcel constructor must keep that same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.evmebex.android.relogins.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * A login handed to the profile-completion screen: whether the account is new (first), its
 * user, and whether that screen shows its auth page and skip button.
 */
public class AKeyLoginEntity implements Parcelable {
    private int first;
    private UserInfoBean userinfo;
    private int is_show_auth_page;
    private int is_show_skip_button;

    public AKeyLoginEntity() {
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public int getIs_show_auth_page() {
        return is_show_auth_page;
    }

    public void setIs_show_auth_page(int is_show_auth_page) {
        this.is_show_auth_page = is_show_auth_page;
    }

    public int getIs_show_skip_button() {
        return is_show_skip_button;
    }

    public void setIs_show_skip_button(int is_show_skip_button) {
        this.is_show_skip_button = is_show_skip_button;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        // writeParcelable records the object's class name ahead of its contents, so a null
        // userinfo is allowed and comes back as null.
        dest.writeParcelable(userinfo, flags);
        dest.writeInt(is_show_auth_page);
        dest.writeInt(is_show_skip_button);
    }

    protected AKeyLoginEntity(Parcel in) {
        first = in.readInt();
        // UserInfoBean's class loader lets readParcelable find the nested class by the name that
        // was written.
        userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        is_show_auth_page = in.readInt();
        is_show_skip_button = in.readInt();
    }

    /**
     * Android finds this field by name when it unparcels the class, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<AKeyLoginEntity> CREATOR = new Creator<AKeyLoginEntity>() {
        @Override
        public AKeyLoginEntity createFromParcel(Parcel source) {
            return new AKeyLoginEntity(source);
        }

        @Override
        public AKeyLoginEntity[] newArray(int size) {
            return new AKeyLoginEntity[size];
        }
    };
}
