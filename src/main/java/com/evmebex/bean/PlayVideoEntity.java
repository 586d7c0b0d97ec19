/*
 * Holds a full-screen video's title, address, cover and share link and passes them between screens
 * as a Parcelable. Instead of writing field by field, writeToParcel serialises the whole object
 * with Gson into one string, and CREATOR parses that string back, so every field Gson serialises
 * travels without parcel code of its own.
 */
package com.evmebex.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A video to play full screen.
 */
public class PlayVideoEntity implements Parcelable {
    private String title;
    private String url;
    private String cover;
    private String share_url;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public PlayVideoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson leaves null fields out of the JSON by default; they come back null after parsing.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<PlayVideoEntity> CREATOR = new Parcelable.Creator<PlayVideoEntity>() {
        @Override
        public PlayVideoEntity createFromParcel(Parcel source) {
            // Reads back the single string writeToParcel wrote; Gson fills the fields by their
            // names.
            return new Gson().fromJson(source.readString(), PlayVideoEntity.class);
        }

        @Override
        public PlayVideoEntity[] newArray(int size) {
            return new PlayVideoEntity[size];
        }
    };
}
