/*
 * Pairs a game id with its name, with setters, and crosses a Parcel as one JSON string that Gson
 * writes and reads.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class ApplyGameEntity implements Parcelable {
    /**
     * Field names double as the JSON keys; a missing game_id leaves 0 and a missing game_name
     * leaves null.
     */
    private int game_id;
    private String game_name;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public ApplyGameEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are omitted from the text.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<ApplyGameEntity> CREATOR = new Parcelable.Creator<ApplyGameEntity>() {
        @Override
        public ApplyGameEntity createFromParcel(Parcel source) {
            // Parses the single string; null or empty input gives null.
            return new Gson().fromJson(source.readString(), ApplyGameEntity.class);
        }

        @Override
        public ApplyGameEntity[] newArray(int size) {
            return new ApplyGameEntity[size];
        }
    };
}
