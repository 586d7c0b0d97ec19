/*
 * Carries a list of ChatRoomPkInfoEntity progress entries and passes it through a Parcel as a
 * typed list. The list is the only parcelled content, written by writeTypedList and rebuilt
 * through ChatRoomPkInfoEntity.CREATOR.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.chatroom.ChatRoomPkInfoEntity;

import java.util.List;

public class ChatRoonActivityInfoExt implements Parcelable {

    private List<ChatRoomPkInfoEntity> progress;

    public List<ChatRoomPkInfoEntity> getProgress() {
        return progress;
    }

    public void setProgress(List<ChatRoomPkInfoEntity> progress) {
        this.progress = progress;
    }

    public ChatRoonActivityInfoExt() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null progress list is written as a count of -1 and read back as null, and an empty
        // list stays empty.
        dest.writeTypedList(this.progress);
    }

    public ChatRoonActivityInfoExt(Parcel in) {
        // Rebuilds each element through ChatRoomPkInfoEntity.CREATOR, so that class must parcel
        // itself in a form this read can match.
        this.progress = in.createTypedArrayList(ChatRoomPkInfoEntity.CREATOR);
    }

    public static final Creator<ChatRoonActivityInfoExt> CREATOR = new Creator<ChatRoonActivityInfoExt>() {
        @Override
        public ChatRoonActivityInfoExt createFromParcel(Parcel source) {
            return new ChatRoonActivityInfoExt(source);
        }

        @Override
        public ChatRoonActivityInfoExt[] newArray(int size) {
            return new ChatRoonActivityInfoExt[size];
        }
    };
}
