/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance sent through a Parcel comes back as a fresh empty object.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of a message item ({@link MeMyMessageCTTBean}): the feed post a message is about.
 */
public class MyMsgFeedInfoBean implements Parcelable {

    public MyMsgFeedInfoBean() {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order; both sides are empty at
     * present.
     */
    public MyMsgFeedInfoBean(Parcel in) {
    }

    public static final Creator<MyMsgFeedInfoBean> CREATOR = new Creator<MyMsgFeedInfoBean>() {
        public MyMsgFeedInfoBean createFromParcel(Parcel in) {
            return new MyMsgFeedInfoBean(in);
        }

        public MyMsgFeedInfoBean[] newArray(int size) {
            return new MyMsgFeedInfoBean[size];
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
