/*
 * Holds one game icon record (_id, game type, game id and icon string) and can be passed in a
 * Parcel. It has no session link of its own; GameIconCheckUpdateEntity and
 * GameIconFriendListEntity load lists of it by their own _id.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：游戏图标
 *
 */
public class GameIconEntity implements Parcelable {
    public Long _id;
    private Long game_type;
    private String game_id;
    private String game_icon;//游戏图标

    public Long getGame_type() {
        return this.game_type;
    }

    public void setGame_type(Long game_type) {
        this.game_type = game_type;
    }

    public String getGame_id() {
        return this.game_id;
    }

    public void setGame_id(String gameId) {
        this.game_id = gameId;
    }

    public String getGame_icon() {
        return this.game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the two Long fields so that null survives the round trip, which
        // writeLong would not allow. The order must match the Parcel constructor.
        dest.writeValue(this._id);
        dest.writeValue(this.game_type);
        dest.writeString(this.game_id);
        dest.writeString(this.game_icon);
    }

    public GameIconEntity(Parcel in) {
        // Fields are read back in write order; readValue returns null where a null was written,
        // and the cast holds because writeValue stored a Long.
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.game_type = (Long) in.readValue(Long.class.getClassLoader());
        this.game_id = in.readString();
        this.game_icon = in.readString();
    }

    public static final Parcelable.Creator<GameIconEntity> CREATOR = new Parcelable.Creator<GameIconEntity>() {
        @Override
        public GameIconEntity createFromParcel(Parcel source) {
            return new GameIconEntity(source);
        }

        @Override
        public GameIconEntity[] newArray(int size) {
            return new GameIconEntity[size];
        }
    };
    public GameIconEntity(Long _id, Long game_type, String game_id, String game_icon) {
        this._id = _id;
        this.game_type = game_type;
        this.game_id = game_id;
        this.game_icon = game_icon;
    }
    public GameIconEntity() {
    }
}
