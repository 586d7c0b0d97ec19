/*
 * Holds one play entry, an int id and int status plus name, image and url strings, and passes it
 * between components as a Parcelable. The Parcel constructor reads an int, three strings and an
 * int in the same order writeToParcel writes them, and CREATOR is what Parcel uses to rebuild
 * single items or arrays.
 */
package com.evmebex.chatroom.bottommenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 玩法
 */
public class BottomMenuPlays implements Parcelable {

    private int play_id;
    private String play_name;
    private String play_image;
    private String play_url;
    private int play_status;


    /**
     * Any change to field order must be made here and in writeToParcel together, or the ints and
     * strings are read from the wrong slots.
     */
    public BottomMenuPlays(Parcel in) {
        play_id = in.readInt();
        play_name = in.readString();
        play_image = in.readString();
        play_url = in.readString();
        play_status = in.readInt();
    }

    public static final Creator<BottomMenuPlays> CREATOR = new Creator<BottomMenuPlays>() {
        @Override
        public BottomMenuPlays createFromParcel(Parcel in) {
            return new BottomMenuPlays(in);
        }

        @Override
        public BottomMenuPlays[] newArray(int size) {
            return new BottomMenuPlays[size];
        }
    };

    public int getPlay_id() {
        return play_id;
    }

    public String getPlay_image() {
        return play_image;
    }

    public String getPlay_name() {
        return play_name;
    }

    public int getPlay_status() {
        return play_status;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }

    public void setPlay_image(String play_image) {
        this.play_image = play_image;
    }

    public void setPlay_name(String play_name) {
        this.play_name = play_name;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    /**
     * Zero because none of the fields carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(play_id);
        dest.writeString(play_name);
        dest.writeString(play_image);
        dest.writeString(play_url);
        dest.writeInt(play_status);
    }
}
