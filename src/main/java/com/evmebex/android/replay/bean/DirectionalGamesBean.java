/*
 * Wraps a list of games and moves it between Android components as one Gson JSON string that
 * CREATOR parses back.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.google.gson.Gson;
import java.util.List;

/**
 * The games a god can be ordered for.
 */
public class DirectionalGamesBean implements Parcelable {
    /**
     * Gson reads the field's generic type, so after a round trip the elements are
     * DirectionalGamesEntity objects again, not maps; a null list stays null.
     */
    private List<DirectionalGamesEntity> games;

    public List<DirectionalGamesEntity> getGames() {
        return games;
    }

    public void setGames(List<DirectionalGamesEntity> games) {
        this.games = games;
    }

    public DirectionalGamesBean() {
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

    public static final Parcelable.Creator<DirectionalGamesBean> CREATOR = new Parcelable.Creator<DirectionalGamesBean>() {
        @Override
        public DirectionalGamesBean createFromParcel(Parcel source) {
            // A null string from the parcel gives a null result.
            return new Gson().fromJson(source.readString(), DirectionalGamesBean.class);
        }

        @Override
        public DirectionalGamesBean[] newArray(int size) {
            return new DirectionalGamesBean[size];
        }
    };
}
