/*
 * A game's numeric id and name, moved between Android components as one Gson JSON string that
 * CREATOR parses back into a new instance.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class EasyGameBean implements Parcelable {
    /**
     * This is an int, so a JSON id that is not a whole number, such as 1.5, or is above 2147483647
     * makes the parse in CREATOR fail.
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

    public EasyGameBean() {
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

    public static final Parcelable.Creator<EasyGameBean> CREATOR = new Parcelable.Creator<EasyGameBean>() {
        @Override
        public EasyGameBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), EasyGameBean.class);
        }

        @Override
        public EasyGameBean[] newArray(int size) {
            return new EasyGameBean[size];
        }
    };
}
