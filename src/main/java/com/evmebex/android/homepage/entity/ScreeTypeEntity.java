/*
 * Holds one named screening group with its options, and parcels itself as one Gson JSON string, so
 * the group, its options and their select flags cross component boundaries together.
 */
package com.evmebex.android.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.ArrayList;

public class ScreeTypeEntity implements Parcelable {
    private String typeName;
    /**
     * A concrete ArrayList that Gson fills with ScreeTypeInfoEntity objects; it is null when the
     * JSON has no list key.
     */
    private ArrayList<ScreeTypeInfoEntity> list;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<ScreeTypeInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ScreeTypeInfoEntity> list) {
        this.list = list;
    }

    public ScreeTypeEntity() {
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

    public static final Parcelable.Creator<ScreeTypeEntity> CREATOR = new Parcelable.Creator<ScreeTypeEntity>() {
        @Override
        public ScreeTypeEntity createFromParcel(Parcel source) {
            // A null input string gives a null group rather than an empty one.
            return new Gson().fromJson(source.readString(), ScreeTypeEntity.class);
        }

        @Override
        public ScreeTypeEntity[] newArray(int size) {
            return new ScreeTypeEntity[size];
        }
    };
}
