/*
 * Carries an order notice's title, text and tap scheme and passes it through a Parcel as one Gson
 * JSON string.
 */
package com.evmebex.android.replay.notify;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The payload of an order-notice IM command (6037): a popup title and text and the scheme a tap opens.
 */
public class PlayOrderNotify implements Parcelable {
    private String title;
    private String desc;
    /**
     * Gson matches JSON keys to field names, so the payload must use the key urlScheme exactly; a
     * missing key leaves the field null.
     */
    private String urlScheme;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public PlayOrderNotify() {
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

    public static final Parcelable.Creator<PlayOrderNotify> CREATOR = new Parcelable.Creator<PlayOrderNotify>() {
        @Override
        public PlayOrderNotify createFromParcel(Parcel source) {
            // Reads the one string writeToParcel wrote and lets Gson build a new instance through
            // the no-argument constructor.
            return new Gson().fromJson(source.readString(), PlayOrderNotify.class);
        }

        @Override
        public PlayOrderNotify[] newArray(int size) {
            return new PlayOrderNotify[size];
        }
    };
}
