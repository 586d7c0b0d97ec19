/*
 * Pairs an id and a name with a checked flag, and crosses a Parcel as one JSON string that Gson
 * writes and reads.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class IdNameBean implements Parcelable {
    private int id;
    private String name;
    /**
     * A plain field, so the flag goes into the parcel JSON; parsing a bean without the key leaves
     * it false.
     */
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object; copies made earlier through a parcel keep their own flag.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public IdNameBean() {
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

    public static final Parcelable.Creator<IdNameBean> CREATOR = new Parcelable.Creator<IdNameBean>() {
        @Override
        public IdNameBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), IdNameBean.class);
        }

        @Override
        public IdNameBean[] newArray(int size) {
            return new IdNameBean[size];
        }
    };
}
