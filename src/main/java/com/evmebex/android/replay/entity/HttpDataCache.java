/*
 * Holds a cache entry (a key, stored text and a time) and crosses a Parcel as one JSON string. The
 * stored text is itself a string field, so it is escaped inside that JSON.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A cached HTTP answer: the request key and the answer text.
 */
public class HttpDataCache implements Parcelable {
    private String key;
    private String value;
    /**
     * A long with no unit fixed here; nothing in this class sets, reads or compares it beyond the
     * accessors.
     */
    private long time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public HttpDataCache() {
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

    public static final Parcelable.Creator<HttpDataCache> CREATOR = new Parcelable.Creator<HttpDataCache>() {
        @Override
        public HttpDataCache createFromParcel(Parcel source) {
            // Null or empty input gives null instead of an entry.
            return new Gson().fromJson(source.readString(), HttpDataCache.class);
        }

        @Override
        public HttpDataCache[] newArray(int size) {
            return new HttpDataCache[size];
        }
    };
}
