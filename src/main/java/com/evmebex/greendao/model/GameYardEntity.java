/*
 * Carries one game area's yard_id, name and icon as a Parcelable.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：游戏园地 (one game area of the system config's game_yard_map)
 */
public class GameYardEntity implements Parcelable {
    private String yard_id;
    private String name;
    private String icon;

    public GameYardEntity() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them. A new field must be added at
     * the same place in both, or later reads get the wrong values.
     */
    protected GameYardEntity(Parcel in) {
        yard_id = in.readString();
        name = in.readString();
        icon = in.readString();
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(yard_id);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        // 0, since nothing written is a file descriptor.
        return 0;
    }

    public static final Creator<GameYardEntity> CREATOR = new Creator<GameYardEntity>() {
        @Override
        public GameYardEntity createFromParcel(Parcel in) {
            return new GameYardEntity(in);
        }

        @Override
        public GameYardEntity[] newArray(int size) {
            return new GameYardEntity[size];
        }
    };
}
