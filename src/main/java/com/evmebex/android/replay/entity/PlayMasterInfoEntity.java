/*
 * Holds an order's data together with accept_gods, a list of AcceptGodsEntity, and parcels it all
 * as one Gson JSON string. The list items are nested as JSON objects and rebuilt from the field's
 * generic type, not through any parcel code of their own.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.ArrayList;

public class PlayMasterInfoEntity implements Parcelable {
    private String order_id;
    /**
     * game_id is a string here, while MasterDetailsEntity keeps it as an int.
     */
    private String game_id;
    /**
     * A missing hours key reads back as 0.
     */
    private int hours;
    /**
     * push_number and pop_number are strings, so no arithmetic is done on them here.
     */
    private String push_number;
    private String pop_number;
    /**
     * Because the field is declared as ArrayList, Gson rebuilds that exact list type. A null list
     * is left out of the JSON and so stays null.
     */
    private ArrayList<AcceptGodsEntity> accept_gods;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getPush_number() {
        return push_number;
    }

    public void setPush_number(String push_number) {
        this.push_number = push_number;
    }

    public String getPop_number() {
        return pop_number;
    }

    public void setPop_number(String pop_number) {
        this.pop_number = pop_number;
    }

    public ArrayList<AcceptGodsEntity> getAccept_gods() {
        return accept_gods;
    }

    public void setAccept_gods(ArrayList<AcceptGodsEntity> accept_gods) {
        this.accept_gods = accept_gods;
    }

    public PlayMasterInfoEntity() {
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

    public static final Parcelable.Creator<PlayMasterInfoEntity> CREATOR = new Parcelable.Creator<PlayMasterInfoEntity>() {
        @Override
        public PlayMasterInfoEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), PlayMasterInfoEntity.class);
        }

        @Override
        public PlayMasterInfoEntity[] newArray(int size) {
            return new PlayMasterInfoEntity[size];
        }
    };
}
