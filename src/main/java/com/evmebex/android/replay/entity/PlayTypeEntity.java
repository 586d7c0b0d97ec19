/*
 * Holds a play type's id and name, moved across a Parcel as one Gson JSON string and parsed back
 * by CREATOR.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class PlayTypeEntity implements Parcelable {
    /**
     * id is an int, so a missing id key reads back as 0.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PlayTypeEntity() {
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

    public static final Parcelable.Creator<PlayTypeEntity> CREATOR = new Parcelable.Creator<PlayTypeEntity>() {
        @Override
        public PlayTypeEntity createFromParcel(Parcel source) {
            // Gson builds the object through the no-argument constructor, then sets id and name
            // directly from the string.
            return new Gson().fromJson(source.readString(), PlayTypeEntity.class);
        }

        @Override
        public PlayTypeEntity[] newArray(int size) {
            return new PlayTypeEntity[size];
        }
    };
}
