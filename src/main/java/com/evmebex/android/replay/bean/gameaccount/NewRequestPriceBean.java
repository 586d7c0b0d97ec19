/*
 * Holds four ints, godId, gameId, activityId and num, and passes them through a Parcel as one Gson
 * JSON string keyed by those camelCase names.
 */
package com.evmebex.android.replay.bean.gameaccount;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The price request of a directed order.
 */
public class NewRequestPriceBean implements Parcelable {
    /**
     * Unlike ReqGod, this class has only int setters, so the caller must narrow a long id before
     * setting it.
     */
    private int godId;
    private int gameId;
    private int activityId;
    /**
     * No range check is made, so zero or negative counts are stored and sent as given.
     */
    private int num;

    public int getGodId() {
        return godId;
    }

    public void setGodId(int godId) {
        this.godId = godId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public NewRequestPriceBean() {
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

    public static final Parcelable.Creator<NewRequestPriceBean> CREATOR = new Parcelable.Creator<NewRequestPriceBean>() {
        @Override
        public NewRequestPriceBean createFromParcel(Parcel source) {
            // Parses the string back into a new bean. Each int absent from the text reads as 0.
            return new Gson().fromJson(source.readString(), NewRequestPriceBean.class);
        }

        @Override
        public NewRequestPriceBean[] newArray(int size) {
            return new NewRequestPriceBean[size];
        }
    };
}
