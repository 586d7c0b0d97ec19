/*
 * Holds a list of UserPlayGameEntity and moves it through a Parcel as one Gson JSON string under
 * the key userPlayGameEntityList.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evmebex.android.replay.entity.UserPlayGameEntity;
import com.google.gson.Gson;
import java.util.List;

/**
 * A god's games and prices as the private chat shows them.
 */
public class GodPlayPrice implements Parcelable {
    /**
     * Written inside the same JSON text as this object, so Gson serializes the entries from their
     * fields.
     */
    private List<UserPlayGameEntity> userPlayGameEntityList;

    public List<UserPlayGameEntity> getUserPlayGameEntityList() {
        return userPlayGameEntityList;
    }

    public void setUserPlayGameEntityList(List<UserPlayGameEntity> userPlayGameEntityList) {
        this.userPlayGameEntityList = userPlayGameEntityList;
    }

    public GodPlayPrice() {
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

    public static final Parcelable.Creator<GodPlayPrice> CREATOR = new Parcelable.Creator<GodPlayPrice>() {
        @Override
        public GodPlayPrice createFromParcel(Parcel source) {
            // Each element is rebuilt as a UserPlayGameEntity from the field's declared type. When
            // the key is absent, the list stays null rather than empty.
            return new Gson().fromJson(source.readString(), GodPlayPrice.class);
        }

        @Override
        public GodPlayPrice[] newArray(int size) {
            return new GodPlayPrice[size];
        }
    };
}
