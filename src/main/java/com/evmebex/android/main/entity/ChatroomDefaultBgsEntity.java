package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The system config's default chat room backgrounds ("chatroom_default_bgs").
 * No screen reads its fields yet, so it carries none; it travels inside SysConfigEntity.
 */
public class ChatroomDefaultBgsEntity implements Parcelable {

    public ChatroomDefaultBgsEntity() {
    }

    protected ChatroomDefaultBgsEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatroomDefaultBgsEntity> CREATOR = new Creator<ChatroomDefaultBgsEntity>() {
        @Override
        public ChatroomDefaultBgsEntity createFromParcel(Parcel in) {
            return new ChatroomDefaultBgsEntity(in);
        }

        @Override
        public ChatroomDefaultBgsEntity[] newArray(int size) {
            return new ChatroomDefaultBgsEntity[size];
        }
    };
}
