/*
 * Holds a current/total count pair and a description. An instance is built either from values or
 * from a Parcel, and update refreshes it in place from a ChatRoomPersonManagerInfoChanged event.
 * Its Gson keys "curNum", "total" and "desc" match that event class, and its parcel form is two
 * ints followed by a string.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class TopicRoomManagerInfo implements Parcelable {

    @SerializedName("curNum")
    private int current;
    @SerializedName("total")
    private int total;
    @SerializedName("desc")
    private String desc;

    public TopicRoomManagerInfo(int current, int total, String desc) {
        this.current = current;
        this.total = total;
        this.desc = desc;
    }

    public int getCurrent() {
        return current;
    }

    public String getDesc() {
        return desc;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void update(@NonNull ChatRoomPersonManagerInfoChanged infoChanged){
        this.current = infoChanged.getCurrent();
        this.total = infoChanged.getTotal();
        this.desc = infoChanged.getDesc();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order current, total, desc must match the Parcel constructor below.
        dest.writeInt(this.current);
        dest.writeInt(this.total);
        dest.writeString(this.desc);
    }

    public TopicRoomManagerInfo(Parcel in) {
        this.current = in.readInt();
        this.total = in.readInt();
        this.desc = in.readString();
    }

    public static final Creator<TopicRoomManagerInfo> CREATOR = new Creator<TopicRoomManagerInfo>() {
        @Override
        public TopicRoomManagerInfo createFromParcel(Parcel source) {
            TopicRoomManagerInfo topicRoomManagerInfo = new TopicRoomManagerInfo(source);
            return topicRoomManagerInfo;
        }

        @Override
        public TopicRoomManagerInfo[] newArray(int size) {
            return new TopicRoomManagerInfo[size];
        }
    };
}
