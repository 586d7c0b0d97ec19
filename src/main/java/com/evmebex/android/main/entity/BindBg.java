package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The system config's tag backgrounds of bound games, roles and regions ("bind_bg").
 * No screen reads its fields yet, so it carries none; it travels inside SysConfigEntity.
 */
public class BindBg implements Parcelable {

    public BindBg() {
    }

    protected BindBg(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BindBg> CREATOR = new Creator<BindBg>() {
        @Override
        public BindBg createFromParcel(Parcel in) {
            return new BindBg(in);
        }

        @Override
        public BindBg[] newArray(int size) {
            return new BindBg[size];
        }
    };
}
