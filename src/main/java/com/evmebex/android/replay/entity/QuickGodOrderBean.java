/*
 * Holds one quick-order offer as read from JSON and passes it between components as a Parcelable.
 * There are no setters and only a no-argument constructor, so the fields get their values through
 * Gson, which fills private fields by reflection. writeToParcel and CREATOR both go through one
 * Gson JSON string, so the nested Game travels inside that same text.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A god's quick order offer: the god, the game (with its region and area) and the count and unit
 * it is sold in. status true means the offer is open.
 */
public class QuickGodOrderBean implements Parcelable {
    private String id;
    private String username;
    private String avatar;
    private int sex;
    private int age;
    /**
     * Kept as text exactly as the JSON gives it; nothing here parses it into a number.
     */
    private String unit_price;
    private boolean status;
    private int count;
    private String unit;
    private Game game;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public boolean isStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public String getUnit() {
        return unit;
    }

    public Game getGame() {
        return game;
    }

    /**
     * Gson fills this from the offer's nested game object. It has no Parcelable code of its own
     * because it rides inside the outer JSON string.
     */
    public static class Game {
        private int id;
        private int regionId;
        private int areaId;

        public int getId() {
            return id;
        }

        public int getRegionId() {
            return regionId;
        }

        public int getAreaId() {
            return areaId;
        }
    }

    public QuickGodOrderBean() {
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

    public static final Parcelable.Creator<QuickGodOrderBean> CREATOR = new Parcelable.Creator<QuickGodOrderBean>() {
        @Override
        public QuickGodOrderBean createFromParcel(Parcel source) {
            // Must read exactly the one string writeToParcel wrote; Gson then rebuilds a new
            // object, Game included.
            return new Gson().fromJson(source.readString(), QuickGodOrderBean.class);
        }

        @Override
        public QuickGodOrderBean[] newArray(int size) {
            return new QuickGodOrderBean[size];
        }
    };
}
