/*
 * Holds a home banner with its id, title, ti, image and jump text, parcelled as one Gson JSON
 * string whose keys are those field names.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class PlayHomeBanner implements Parcelable {
    private int id;
    private String title;
    /**
     * title and ti are two separate strings; this class neither derives one from the other nor
     * falls back from one to the other.
     */
    private String ti;
    private String img;
    /**
     * jump is kept as a string; nothing in this class parses or checks it.
     */
    private String jump;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public PlayHomeBanner() {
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

    public static final Parcelable.Creator<PlayHomeBanner> CREATOR = new Parcelable.Creator<PlayHomeBanner>() {
        @Override
        public PlayHomeBanner createFromParcel(Parcel source) {
            // Gson fills the private fields straight from the string; a null string from the
            // parcel yields null.
            return new Gson().fromJson(source.readString(), PlayHomeBanner.class);
        }

        @Override
        public PlayHomeBanner[] newArray(int size) {
            return new PlayHomeBanner[size];
        }
    };
}
