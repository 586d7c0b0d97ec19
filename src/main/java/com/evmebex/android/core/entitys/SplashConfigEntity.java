package com.evmebex.android.core.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The system config's start-up settings ("splash_cfg").
 * No screen reads its fields yet, so it carries none; it travels inside SysConfigEntity.
 */
public class SplashConfigEntity implements Parcelable {

    public SplashConfigEntity() {
    }

    protected SplashConfigEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SplashConfigEntity> CREATOR = new Creator<SplashConfigEntity>() {
        @Override
        public SplashConfigEntity createFromParcel(Parcel in) {
            return new SplashConfigEntity(in);
        }

        @Override
        public SplashConfigEntity[] newArray(int size) {
            return new SplashConfigEntity[size];
        }
    };
}
