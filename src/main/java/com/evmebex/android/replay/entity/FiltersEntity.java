/*
 * Holds one filter group (a title, a name, a radio string and a list of OptionsEntity choices), is
 * read from JSON and parcelled in that field order, and offers clone for copying a group.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FiltersEntity implements Parcelable, Cloneable {

    /**
     * Gson fills text from the JSON key title, and getText returns it.
     */
    @SerializedName("title")
    private String text;
    private String name;
    private String radio;
    private List<OptionsEntity> options;

    /**
     * super.clone copies the fields one by one, so the copy shares the same options list and
     * OptionsEntity objects. Changing an option through either copy shows in both, while
     * setOptions on one leaves the other alone. Implementing Cloneable is what keeps Object.clone
     * from throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return name;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public String getRadio() {
        return radio;
    }

    public String getText() {
        return text;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.name);
        dest.writeString(this.radio);
        dest.writeTypedList(this.options);
    }

    public FiltersEntity() {
    }

    /**
     * Reads the three strings and then the typed list in the order writeToParcel wrote them;
     * options comes back null when it was written as null.
     */
    public FiltersEntity(Parcel in) {
        this.text = in.readString();
        this.name = in.readString();
        this.radio = in.readString();
        this.options = in.createTypedArrayList(OptionsEntity.CREATOR);
    }

    public static final Parcelable.Creator<FiltersEntity> CREATOR = new Parcelable.Creator<FiltersEntity>() {
        @Override
        public FiltersEntity createFromParcel(Parcel source) {
            return new FiltersEntity(source);
        }

        @Override
        public FiltersEntity[] newArray(int size) {
            return new FiltersEntity[size];
        }
    };
}
