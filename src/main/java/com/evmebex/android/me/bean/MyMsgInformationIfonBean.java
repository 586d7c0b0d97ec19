/*
 * Holds no state and carries none across a Parcel: both the write side and the read side are
 * empty, and CREATOR simply builds a new instance from whatever Parcel it is given.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of a message item ({@link MeMyMessageCTTBean}): the article (information) a message is about.
 */
public class MyMsgInformationIfonBean implements Parcelable {

    public MyMsgInformationIfonBean() {
    }

    /**
     * Reads nothing, matching writeToParcel; any field added here needs the same read and write
     * order on both sides.
     */
    public MyMsgInformationIfonBean(Parcel in) {
    }

    public static final Creator<MyMsgInformationIfonBean> CREATOR = new Creator<MyMsgInformationIfonBean>() {
        public MyMsgInformationIfonBean createFromParcel(Parcel in) {
            return new MyMsgInformationIfonBean(in);
        }

        public MyMsgInformationIfonBean[] newArray(int size) {
            return new MyMsgInformationIfonBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
