/*
 * Wraps a list of categories in one object, so the whole list can be passed as a single Parcelable
 * through one JSON string.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

public class CategoryWrap implements Parcelable {
    /**
     * Null until set or parsed; Gson leaves it null when the key is absent.
     */
    private List<CategoriesEntity> categoriesEntities;

    public List<CategoriesEntity> getCategoriesEntities() {
        return categoriesEntities;
    }

    public void setCategoriesEntities(List<CategoriesEntity> categoriesEntities) {
        this.categoriesEntities = categoriesEntities;
    }

    public CategoryWrap() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every category and entry in the list is serialised into this one string, so its size
        // grows with the list.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<CategoryWrap> CREATOR = new Parcelable.Creator<CategoryWrap>() {
        @Override
        public CategoryWrap createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), CategoryWrap.class);
        }

        @Override
        public CategoryWrap[] newArray(int size) {
            return new CategoryWrap[size];
        }
    };
}
