/*
 * Describes a god's entry for one game: ids, name, room, status, level text, score, price and a
 * quick-order flag. It moves through a Parcel as one Gson JSON string that CREATOR parses back.
 * price has only a getter in this class and takes its value from the JSON that Gson parses.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A game a god plays, with his price and room.
 */
public class UserPlayGameEntity implements Parcelable {
    /**
     * god_id is text while game_id and room_id are longs. Keep these types in step with the JSON,
     * since Gson fails when it must parse a non-numeric value into a long field.
     */
    private String god_id;
    private long game_id;
    private String game_name;
    private long room_id;
    private int pw_status;
    private String highest_level_desc;
    private String score;
    /**
     * Kept as text as delivered; no arithmetic is done on it in this class.
     */
    private String price;
    /**
     * Gson maps the JSON key quickOrder to this field by its exact name, and a missing key leaves
     * it false.
     */
    private boolean quickOrder;

    public String getGod_id() {
        return god_id;
    }

    public void setGod_id(String god_id) {
        this.god_id = god_id;
    }

    public long getGame_id() {
        return game_id;
    }

    public void setGame_id(long game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getPw_status() {
        return pw_status;
    }

    public void setPw_status(int pw_status) {
        this.pw_status = pw_status;
    }

    public String getHighest_level_desc() {
        return highest_level_desc;
    }

    public void setHighest_level_desc(String highest_level_desc) {
        this.highest_level_desc = highest_level_desc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public boolean isQuickOrder() {
        return quickOrder;
    }

    public void setQuickOrder(boolean quickOrder) {
        this.quickOrder = quickOrder;
    }

    public UserPlayGameEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<UserPlayGameEntity> CREATOR = new Parcelable.Creator<UserPlayGameEntity>() {
        @Override
        public UserPlayGameEntity createFromParcel(Parcel source) {
            // Parses the single JSON string back into a new instance.
            return new Gson().fromJson(source.readString(), UserPlayGameEntity.class);
        }

        @Override
        public UserPlayGameEntity[] newArray(int size) {
            return new UserPlayGameEntity[size];
        }
    };
}
