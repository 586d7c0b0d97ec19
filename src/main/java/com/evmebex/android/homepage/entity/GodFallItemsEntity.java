/*
 * Carries a list of GodSkillEntity plus one text value between Android components: writeToParcel
 * turns the whole object, nested items included, into a single Gson JSON string, and CREATOR
 * parses that string back, so both sides must agree on the field names.
 */
package com.evmebex.android.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

/**
 * One page of gods for a game: the items and the cursor (text) of the next page.
 */
public class GodFallItemsEntity implements Parcelable {
    /**
     * Null until set or when the parsed JSON has no items key, so check it before iterating.
     */
    private List<GodSkillEntity> items;
    private String text;

    public List<GodSkillEntity> getItems() {
        return items;
    }

    public void setItems(List<GodSkillEntity> items) {
        this.items = items;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public GodFallItemsEntity() {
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

    public static final Parcelable.Creator<GodFallItemsEntity> CREATOR = new Parcelable.Creator<GodFallItemsEntity>() {
        @Override
        public GodFallItemsEntity createFromParcel(Parcel source) {
            // Gson rebuilds the nested list as GodSkillEntity objects from the field's generic
            // type; a null string gives null, not an empty page.
            return new Gson().fromJson(source.readString(), GodFallItemsEntity.class);
        }

        @Override
        public GodFallItemsEntity[] newArray(int size) {
            return new GodFallItemsEntity[size];
        }
    };
}
