/*
 * Holds a god id and name in camelCase fields and carries them across a Parcel as one Gson JSON
 * string. The keys are godId and godName, unlike the snake_case keys of MasterDetailsEntity.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class NewMasterDetailEntity implements Parcelable {
    /**
     * godId is an int, so a missing key reads back as 0.
     */
    private int godId;
    private String godName;

    public int getGodId() {
        return godId;
    }

    public void setGodId(int godId) {
        this.godId = godId;
    }

    public String getGodName() {
        return godName;
    }

    public void setGodName(String godName) {
        this.godName = godName;
    }

    public NewMasterDetailEntity() {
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

    public static final Parcelable.Creator<NewMasterDetailEntity> CREATOR = new Parcelable.Creator<NewMasterDetailEntity>() {
        @Override
        public NewMasterDetailEntity createFromParcel(Parcel source) {
            // Only the one string is read from the parcel, matching the single writeString in
            // writeToParcel.
            return new Gson().fromJson(source.readString(), NewMasterDetailEntity.class);
        }

        @Override
        public NewMasterDetailEntity[] newArray(int size) {
            return new NewMasterDetailEntity[size];
        }
    };
}
