/*
 * Holds a tag name with its count num and carries it across a Parcel as one Gson JSON string.
 * MasterDetailsEntity holds a list of these in its tags field.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class MasterCommentTag implements Parcelable {
    private String name;
    /**
     * Gson writes num even when it is 0, because it leaves out only null fields.
     */
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public MasterCommentTag() {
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

    public static final Parcelable.Creator<MasterCommentTag> CREATOR = new Parcelable.Creator<MasterCommentTag>() {
        @Override
        public MasterCommentTag createFromParcel(Parcel source) {
            // Reads back exactly the one string that writeToParcel wrote, so the two must stay a
            // single writeString and readString pair.
            return new Gson().fromJson(source.readString(), MasterCommentTag.class);
        }

        @Override
        public MasterCommentTag[] newArray(int size) {
            return new MasterCommentTag[size];
        }
    };
}
