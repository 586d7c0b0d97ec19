/*
 * Holds the img, jump, ti and title strings and an int id, and passes them between Android
 * components as a Parcel. writeToParcel and the Parcel constructor handle the five fields in one
 * matching order, and CREATOR rebuilds instances from that order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayChatBanner implements Parcelable {

    private String img;
    private String jump;
    private String ti;
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getJump() {
        return jump;
    }

    public String getTi() {
        return ti;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Empty constructor for building through setters; strings start null and id starts at 0.
     */
    public PlayChatBanner() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is img, jump, ti, id, title, matching the reads in the Parcel constructor.
        // Reordering only one side would silently swap the strings.
        dest.writeString(this.img);
        dest.writeString(this.jump);
        dest.writeString(this.ti);
        dest.writeInt(this.id);
        dest.writeString(this.title);
    }

    public PlayChatBanner(Parcel in) {
        this.img = in.readString();
        this.jump = in.readString();
        this.ti = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array filled with
     * nulls.
     */
    public static final Parcelable.Creator<PlayChatBanner> CREATOR = new Parcelable.Creator<PlayChatBanner>() {
        @Override
        public PlayChatBanner createFromParcel(Parcel source) {
            return new PlayChatBanner(source);
        }

        @Override
        public PlayChatBanner[] newArray(int size) {
            return new PlayChatBanner[size];
        }
    };
}
