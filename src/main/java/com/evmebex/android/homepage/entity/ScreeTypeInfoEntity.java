/*
 * Holds one option of a screening group (an id, a display name and a select flag) and parcels
 * itself as one Gson JSON string; ScreeningSelectAdapter shows typeName as a tag and mirrors
 * select into the view's selected state.
 */
package com.evmebex.android.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class ScreeTypeInfoEntity implements Parcelable {
    /**
     * Defaults to 0 when the JSON omits typeId.
     */
    private int typeId;
    private String typeName;
    private boolean select;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only the data; a tag already on screen reflects it once the adapter binds that row
     * again.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public ScreeTypeInfoEntity() {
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

    public static final Parcelable.Creator<ScreeTypeInfoEntity> CREATOR = new Parcelable.Creator<ScreeTypeInfoEntity>() {
        @Override
        public ScreeTypeInfoEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), ScreeTypeInfoEntity.class);
        }

        @Override
        public ScreeTypeInfoEntity[] newArray(int size) {
            return new ScreeTypeInfoEntity[size];
        }
    };
}
