/*
 * Holds a title and a url and moves them through a Parcel as one Gson JSON string with the keys
 * title and url.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class MasterStoryBean implements Parcelable {
    private String title;
    /**
     * Stored as plain text; nothing here checks that it is a well-formed address.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MasterStoryBean() {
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

    public static final Parcelable.Creator<MasterStoryBean> CREATOR = new Parcelable.Creator<MasterStoryBean>() {
        @Override
        public MasterStoryBean createFromParcel(Parcel source) {
            // Reads the single string back. Gson leaves either field null when its key is missing
            // or the text holds null for it.
            return new Gson().fromJson(source.readString(), MasterStoryBean.class);
        }

        @Override
        public MasterStoryBean[] newArray(int size) {
            return new MasterStoryBean[size];
        }
    };
}
