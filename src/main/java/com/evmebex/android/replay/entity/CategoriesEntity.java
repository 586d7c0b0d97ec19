/*
 * Groups a named category with its entries and crosses a Parcel as one JSON string, entries
 * included.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

/**
 * A game category with its games.
 */
public class CategoriesEntity implements Parcelable {
    private String name;
    /**
     * Gson reads each array item as a CategoriesListEntity using the field's generic type; a
     * missing array leaves null.
     */
    private List<CategoriesListEntity> categories;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoriesListEntity> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesListEntity> categories) {
        this.categories = categories;
    }

    public CategoriesEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Entries are written inside this same JSON by reflection, so their own writeToParcel is
        // never called on this path.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<CategoriesEntity> CREATOR = new Parcelable.Creator<CategoriesEntity>() {
        @Override
        public CategoriesEntity createFromParcel(Parcel source) {
            // Rebuilds the category and all its entries from the one string.
            return new Gson().fromJson(source.readString(), CategoriesEntity.class);
        }

        @Override
        public CategoriesEntity[] newArray(int size) {
            return new CategoriesEntity[size];
        }
    };
}
