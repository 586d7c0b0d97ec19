/*
 * Filter option data, moved across a Parcel as one Gson JSON string. selected is written along
 * with the other fields, so the picked state survives a round trip.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One option of a feed filter: its id, the text shown and whether it is picked.
 */
public class OptionsEntity implements Parcelable {
    private int id;
    private String name;
    /**
     * selected is false unless it is set or arrives as true in the JSON. Gson still writes false,
     * because it leaves out only null fields.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changing one option's flag doesn't touch any other OptionsEntity; nothing in this class
     * links them.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public OptionsEntity() {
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

    public static final Parcelable.Creator<OptionsEntity> CREATOR = new Parcelable.Creator<OptionsEntity>() {
        @Override
        public OptionsEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), OptionsEntity.class);
        }

        @Override
        public OptionsEntity[] newArray(int size) {
            return new OptionsEntity[size];
        }
    };
}
