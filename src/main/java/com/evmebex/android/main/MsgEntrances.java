/*
 * Wraps a list of entrance entries from an HTTP result and makes both the list and its entries
 * Parcelable; each entry is an id, an image string and a jump_url string. The outer writeToParcel
 * hands the list to writeTypedList, which calls each Entrances.writeToParcel. The Parcel
 * constructor rebuilds the list through createTypedArrayList using Entrances.CREATOR.
 */
package com.evmebex.android.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class MsgEntrances extends RichHttpResult  implements Parcelable {

    private List<Entrances> entrances;

    public MsgEntrances(Parcel in) {
        // A null list written by writeTypedList comes back as null rather than as an empty list,
        // so callers of getEntrances must handle null.
        entrances = in.createTypedArrayList(Entrances.CREATOR);
    }

    public static final Creator<MsgEntrances> CREATOR = new Creator<MsgEntrances>() {
        @Override
        public MsgEntrances createFromParcel(Parcel in) {
            return new MsgEntrances(in);
        }

        @Override
        public MsgEntrances[] newArray(int size) {
            return new MsgEntrances[size];
        }
    };

    public List<Entrances> getEntrances() {
        return entrances;
    }

    public void setEntrances(List<Entrances> entrances) {
        this.entrances = entrances;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(entrances);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Entrances implements Parcelable {

        /**
         * These fields are public, so their values can change without going through the setters.
         */
        public int id;
        public String image;
        public String jump_url;

        /**
         * Fields are read in the same order writeToParcel writes them: id, image, then jump_url.
         * Changing one side without the other scrambles every later field.
         */
        public Entrances(Parcel in) {
            id = in.readInt();
            image = in.readString();
            jump_url = in.readString();
        }

        public static final Creator<Entrances> CREATOR = new Creator<Entrances>() {
            @Override
            public Entrances createFromParcel(Parcel in) {
                return new Entrances(in);
            }

            @Override
            public Entrances[] newArray(int size) {
                return new Entrances[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the contract with the Parcel constructor above.
            dest.writeInt(this.id);
            dest.writeString(this.image);
            dest.writeString(this.jump_url);
        }
    }
}
