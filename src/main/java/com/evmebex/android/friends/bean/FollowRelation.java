/*
 * Holds the single relation code for a chat partner and passes it through a Parcel as one Gson
 * JSON string, which writeToParcel builds and CREATOR parses back.
 */
package com.evmebex.android.friends.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The relation to a chat partner: 1 following, 4 mutual.
 */
public class FollowRelation implements Parcelable {
    /**
     * An int, unlike the string codes of FocusonState; JSON without this key leaves it at 0, which
     * matches neither listed value.
     */
    private int relation;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public FollowRelation() {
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

    public static final Parcelable.Creator<FollowRelation> CREATOR = new Parcelable.Creator<FollowRelation>() {
        @Override
        public FollowRelation createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), FollowRelation.class);
        }

        @Override
        public FollowRelation[] newArray(int size) {
            return new FollowRelation[size];
        }
    };
}
