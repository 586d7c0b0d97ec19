/*
 * Holds one seat relation, a nickname and an integer relation type, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The parcel constructor reads the fields in
 * the same order writeToParcel writes them, and the platform rebuilds instances through CREATOR.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SeatRelation implements Parcelable {

    public static final Creator<SeatRelation> CREATOR = new Creator<SeatRelation>() {
        @Override
        public SeatRelation createFromParcel(Parcel in) {
            return new SeatRelation(in);
        }

        @Override
        public SeatRelation[] newArray(int size) {
            return new SeatRelation[size];
        }
    };

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    /**
     * Gson fills these two fields from the JSON keys rel_user_name and rel_type, not from the
     * field names.
     */
    @SerializedName("rel_user_name")
    private String nickname;
    @SerializedName("rel_type")
    private int relationType;

    /**
     * Reads nickname before relationType because writeToParcel writes them in that order.
     */
    public SeatRelation(Parcel in) {
        this.nickname = in.readString();
        this.relationType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.nickname);
        parcel.writeInt(this.relationType);

    }
}
