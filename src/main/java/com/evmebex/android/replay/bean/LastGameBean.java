/*
 * Stores one game's id, name and icon and sends them across a Parcel as a single Gson JSON string
 * whose keys are game_id, game_name and game_icon.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The game last picked for a companion request.
 */
public class LastGameBean implements Parcelable {
    /**
     * A long, so Gson writes it as a JSON number, and ids above the int range still round-trip
     * exactly.
     */
    private long game_id;
    private String game_name;
    private String game_icon;

    public long getGame_id() {
        return game_id;
    }

    public void setGame_id(long game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public LastGameBean() {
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

    public static final Parcelable.Creator<LastGameBean> CREATOR = new Parcelable.Creator<LastGameBean>() {
        @Override
        public LastGameBean createFromParcel(Parcel source) {
            // Parses the text back into a new bean. Missing keys leave game_id at 0 and the two
            // strings null.
            return new Gson().fromJson(source.readString(), LastGameBean.class);
        }

        @Override
        public LastGameBean[] newArray(int size) {
            return new LastGameBean[size];
        }
    };
}
