package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of a message item ({@link MeMyMessageCTTBean}): the comment a message is about.
 */
public class MyMsgCommentInfoBean implements Parcelable {

    public MyMsgCommentInfoBean() {
    }

    public MyMsgCommentInfoBean(Parcel in) {
    }

    public static final Creator<MyMsgCommentInfoBean> CREATOR = new Creator<MyMsgCommentInfoBean>() {
        public MyMsgCommentInfoBean createFromParcel(Parcel in) {
            return new MyMsgCommentInfoBean(in);
        }

        public MyMsgCommentInfoBean[] newArray(int size) {
            return new MyMsgCommentInfoBean[size];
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
