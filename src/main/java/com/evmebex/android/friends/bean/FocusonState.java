/*
 * Holds the follow state returned for one user after a follow or unfollow. Like the other beans
 * here, it crosses a Parcel as one Gson JSON string, so the field names user_id and relation act
 * as the JSON keys and renaming them changes what is read and written.
 */
package com.evmebex.android.friends.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The follow relation after a follow or unfollow: "1" following, "2" mutual, "3" none.
 */
public class FocusonState implements Parcelable {
    private String user_id;
    /**
     * Kept as text, so comparisons must use string codes such as "1", not numbers.
     */
    private String relation;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public FocusonState() {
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

    public static final Parcelable.Creator<FocusonState> CREATOR = new Parcelable.Creator<FocusonState>() {
        @Override
        public FocusonState createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), FocusonState.class);
        }

        @Override
        public FocusonState[] newArray(int size) {
            return new FocusonState[size];
        }
    };
}
