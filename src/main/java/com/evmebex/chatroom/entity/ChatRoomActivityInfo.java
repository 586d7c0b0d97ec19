/*
 * Carries a room's event status and its extension object. Gson parses it from JSON, mapping
 * activity_status onto activityStatus. It is passed between components through a Parcel, status
 * first, then the nested ChatRoonActivityInfoExt.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The event a room takes part in (ChatRoomInfo / ChatRoomStatusInfo "activity"): its status
 * (1 = running, the owner may not close the room then) and its PK progress.
 */
public class ChatRoomActivityInfo implements Parcelable {
    @SerializedName("activity_status")
    private int activityStatus;
    private ChatRoonActivityInfoExt ext;

    public ChatRoomActivityInfo() {
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public ChatRoonActivityInfoExt getExt() {
        return ext;
    }

    public void setExt(ChatRoonActivityInfoExt ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityStatus);
        dest.writeParcelable(this.ext, flags);
    }

    /**
     * Unlike the protected Parcel constructors in the other types, this one is public, so code
     * outside CREATOR can rebuild the object. It must read in the same order writeToParcel writes.
     */
    public ChatRoomActivityInfo(Parcel in) {
        this.activityStatus = in.readInt();
        // The ChatRoonActivityInfoExt class loader lets readParcelable find its CREATOR. An ext
        // written as null reads back as null.
        this.ext = in.readParcelable(ChatRoonActivityInfoExt.class.getClassLoader());
    }

    public static final Creator<ChatRoomActivityInfo> CREATOR = new Creator<ChatRoomActivityInfo>() {
        @Override
        public ChatRoomActivityInfo createFromParcel(Parcel source) {
            return new ChatRoomActivityInfo(source);
        }

        @Override
        public ChatRoomActivityInfo[] newArray(int size) {
            return new ChatRoomActivityInfo[size];
        }
    };
}
