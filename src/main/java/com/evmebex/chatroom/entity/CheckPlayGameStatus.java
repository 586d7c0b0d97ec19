/*
 * Holds the play-game status returned by a check request: role, the d_ygb value, whether the game
 * is over, whether a reconnect is needed, and a nested GameInfo with type, player mode and count.
 * Gson maps the JSON keys through the annotations. writeToParcel and the Parcel constructor keep
 * one shared field order, and GameInfo nests its own Parcelable inside that stream.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckPlayGameStatus implements Parcelable {

    private int role;
    /**
     * The JSON key "d_ygb" is bound to the field ygb. Renaming the field does not change the JSON
     * key.
     */
    @SerializedName("d_ygb")
    private int ygb;
    /**
     * Bound from "game_over"; the getter and setter are isGameOver/setGameOver.
     */
    @SerializedName("game_over")
    private boolean isGameOver;
    private GameInfo game_info;

    @SerializedName("need_reconnect")
    private boolean needReconnect;//是否需要请求进度条重新显示，注：这里跟游戏状态没有关系，跟游戏状态请求接口请求出来的game_status作用相等,用来显示进度条

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    public GameInfo getGame_info() {
        return game_info;
    }

    public void setGame_info(GameInfo game_info) {
        this.game_info = game_info;
    }

    /**
     * Has only a Parcel constructor, so no code here can create one with new and no arguments. It
     * is parcelled as three ints in the order game_type, game_model, count.
     */
    public static class GameInfo implements Parcelable{
        private int game_type;//游戏类型
        private int game_model;//游戏人数模式
        private int count;//个数

        /**
         * The read order matches writeToParcel in GameInfo; swapping any two reads would swap
         * their values.
         */
        public GameInfo(Parcel in) {
            game_type = in.readInt();
            game_model = in.readInt();
            count = in.readInt();
        }

        public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
            @Override
            public GameInfo createFromParcel(Parcel in) {
                return new GameInfo(in);
            }

            @Override
            public GameInfo[] newArray(int size) {
                return new GameInfo[size];
            }
        };

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public int getGame_model() {
            return game_model;
        }

        public void setGame_model(int game_model) {
            this.game_model = game_model;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.game_type);
            dest.writeInt(this.game_model);
            dest.writeInt(this.count);
        }
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getYgb() {
        return ygb;
    }

    public void setYgb(int ygb) {
        this.ygb = ygb;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    public void setGameOver(boolean gameOver) {
        isGameOver = gameOver;
    }

    public CheckPlayGameStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ygb is written before role, which differs from the order the fields are declared in. The
        // constructor reads them in the same order, so the two must change together.
        dest.writeInt(this.ygb);
        dest.writeInt(this.role);
        dest.writeByte(this.isGameOver ? (byte) 1 : (byte) 0);
        // A null game_info is written as a null marker and read back as null by readParcelable.
        dest.writeParcelable(this.game_info, flags);
        dest.writeByte(this.needReconnect ? (byte) 1 : (byte) 0);
    }

    public CheckPlayGameStatus(Parcel in) {
        this.ygb = in.readInt();
        this.role = in.readInt();
        this.isGameOver = in.readByte() != 0;
        // Uses GameInfo's class loader so the nested object is found and rebuilt through
        // GameInfo.CREATOR.
        this.game_info = in.readParcelable(GameInfo.class.getClassLoader());
        // Read last, because needReconnect was written last.
        this.needReconnect = in.readByte() != 0;
    }

    public static final Creator<CheckPlayGameStatus> CREATOR = new Creator<CheckPlayGameStatus>() {
        @Override
        public CheckPlayGameStatus createFromParcel(Parcel source) {
            return new CheckPlayGameStatus(source);
        }

        @Override
        public CheckPlayGameStatus[] newArray(int size) {
            return new CheckPlayGameStatus[size];
        }
    };
}
