/*
 * Parcelable holder that pairs a ranking list of ChatRoomUserEntity with a separate owner entry.
 * writeToParcel writes the owner first and then the list, and the Parcel constructor reads them
 * back in that same order. Any change to one side must be made to the other.
 */
package com.evmebex.chatroom.view.rankview;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.List;

public class RankUserEntity implements Parcelable {
    private ChatRoomUserEntity owner;
    private List<ChatRoomUserEntity> list;

    public RankUserEntity(Parcel in) {
        owner=in.readParcelable(ChatRoomUserEntity.class.getClassLoader());
        // createTypedArrayList gives back null when a null list was written, so getList can return
        // null after unparceling.
        list = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
    }

    public static final Creator<RankUserEntity> CREATOR = new Creator<RankUserEntity>() {
        @Override
        public RankUserEntity createFromParcel(Parcel in) {
            return new RankUserEntity(in);
        }

        @Override
        public RankUserEntity[] newArray(int size) {
            return new RankUserEntity[size];
        }
    };

    public List<ChatRoomUserEntity> getList() {
        return list;
    }

    public ChatRoomUserEntity getOwner() {
        return owner;
    }

    public void setList(List<ChatRoomUserEntity> list) {
        this.list = list;
    }

    public void setOwner(ChatRoomUserEntity owner) {
        this.owner = owner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(owner,flags);
        dest.writeTypedList(list);
    }
}
