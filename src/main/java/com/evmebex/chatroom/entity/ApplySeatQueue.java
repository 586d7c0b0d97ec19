/*
 * Holds an int read from the JSON key no and a list of ChatRoomUserEntity entries read from lists,
 * and makes the pair Parcelable.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.ArrayList;

public class ApplySeatQueue implements Parcelable {
    @SerializedName("no")
    private int number;
    @SerializedName("lists")
    private ArrayList<ChatRoomUserEntity> list;

    public ArrayList<ChatRoomUserEntity> getList() {
        return list;
    }

    public int getNumber() {
        return number;
    }

    public void setList(ArrayList<ChatRoomUserEntity> list) {
        this.list = list;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes number and then the list, and the Parcel constructor reads them in that same order. A
     * null list is written as length -1 and restored as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.number);
        parcel.writeTypedList(this.list);
    }

    public ApplySeatQueue() {
    }

    public ApplySeatQueue(Parcel in) {
        this.number = in.readInt();
        // Each user is rebuilt through ChatRoomUserEntity.CREATOR, so that class's own parcel
        // layout governs everything after the number.
        this.list = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
    }

    public static final Parcelable.Creator<ApplySeatQueue> CREATOR = new Parcelable.Creator<ApplySeatQueue>() {
        @Override
        public ApplySeatQueue createFromParcel(Parcel source) {
            return new ApplySeatQueue(source);
        }

        @Override
        public ApplySeatQueue[] newArray(int size) {
            return new ApplySeatQueue[size];
        }
    };
}
