/*
 * Holds two game-icon records and carries them through a Parcel, writing and reading them in the
 * same fixed order.
 */
package com.evmebex.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.greendao.model.GameIconCheckUpdateEntity;
import com.evmebex.greendao.model.GameIconFriendListEntity;

/**
 * 功能描述：游戏图标信息 (the system config's all_icon: the game icon sets with their hashes)
 */
public class GameIconInfoEntity implements Parcelable {
    private GameIconCheckUpdateEntity five_checkUpdate;
    private GameIconFriendListEntity friend_list;

    public GameIconInfoEntity() {
    }

    protected GameIconInfoEntity(Parcel in) {
        // Reads must follow the order writeToParcel writes: the check-update record first, then
        // the friend list. Swapping them would hand each field the other's data.
        five_checkUpdate = in.readParcelable(GameIconCheckUpdateEntity.class.getClassLoader());
        friend_list = in.readParcelable(GameIconFriendListEntity.class.getClassLoader());
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeParcelable(five_checkUpdate, flags);
        dest.writeParcelable(friend_list, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public static final Creator<GameIconInfoEntity> CREATOR = new Creator<GameIconInfoEntity>() {
        @Override
        public GameIconInfoEntity createFromParcel(Parcel in) {
            return new GameIconInfoEntity(in);
        }

        @Override
        public GameIconInfoEntity[] newArray(int size) {
            return new GameIconInfoEntity[size];
        }
    };
}
