/*
 * Moves all four fields through a Parcel as a single Gson JSON string instead of writing them one
 * by one. writeToParcel serialises the whole object and CREATOR parses it back into a new
 * instance, so a field added later travels without changes to either method.
 */
package com.evmebex.android.quick.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * IM command payload of a quick order: status 2 means gods are grabbing it.
 */
public class CmdHasGodOrderBean implements Parcelable {
    private int status;
    private int grab_gods_count;
    private String order_id;
    private int game_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGrab_gods_count() {
        return grab_gods_count;
    }

    public void setGrab_gods_count(int grab_gods_count) {
        this.grab_gods_count = grab_gods_count;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    /**
     * Gives Gson and callers an empty instance: every number starts at 0 and order_id at null.
     */
    public CmdHasGodOrderBean() {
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

    public static final Parcelable.Creator<CmdHasGodOrderBean> CREATOR = new Parcelable.Creator<CmdHasGodOrderBean>() {
        @Override
        public CmdHasGodOrderBean createFromParcel(Parcel source) {
            // Reads the one string that writeToParcel wrote; the object comes from Gson, not from
            // a Parcel constructor in this class.
            return new Gson().fromJson(source.readString(), CmdHasGodOrderBean.class);
        }

        @Override
        public CmdHasGodOrderBean[] newArray(int size) {
            return new CmdHasGodOrderBean[size];
        }
    };
}
