/*
 * Holds a session id, a token and two int timing values, and passes them through a Parcel as one
 * Gson JSON string keyed by the field names.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The answer to grabbing a voice call: the channel and its token.
 */
public class GrabcallBean implements Parcelable {
    private String session_id;
    private String token;
    /**
     * timeTickInterval and freeTime are plain ints. They are copied as given, with no range check,
     * so zero or negative values pass through unchanged.
     */
    private int timeTickInterval;
    private int freeTime;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTimeTickInterval() {
        return timeTickInterval;
    }

    public void setTimeTickInterval(int timeTickInterval) {
        this.timeTickInterval = timeTickInterval;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public GrabcallBean() {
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

    public static final Parcelable.Creator<GrabcallBean> CREATOR = new Parcelable.Creator<GrabcallBean>() {
        @Override
        public GrabcallBean createFromParcel(Parcel source) {
            // Rebuilds every field from the one string. An int key absent from the text stays 0
            // and a string key stays null.
            return new Gson().fromJson(source.readString(), GrabcallBean.class);
        }

        @Override
        public GrabcallBean[] newArray(int size) {
            return new GrabcallBean[size];
        }
    };
}
