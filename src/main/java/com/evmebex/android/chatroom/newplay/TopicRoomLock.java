/*
 * Wraps a single pwd string for a room and moves it through a Parcel; the only constructor reads
 * from a Parcel.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicRoomLock implements Parcelable{

    private String pwd;

    public TopicRoomLock(Parcel in) {
        // Reads the one string that writeToParcel writes; a null pwd comes back as null.
        pwd = in.readString();
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pwd);
    }

    /**
     * The framework needs this field to rebuild the class from a Parcel.
     */
    public static final Creator<TopicRoomLock> CREATOR = new Creator<TopicRoomLock>() {
        @Override
        public TopicRoomLock createFromParcel(Parcel source) {
            TopicRoomLock topicRoomLock = new TopicRoomLock(source);
            return topicRoomLock;
        }

        @Override
        public TopicRoomLock[] newArray(int size) {
            return new TopicRoomLock[size];
        }
    };
}
