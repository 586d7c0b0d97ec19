/*
 * Wraps an Items object that holds a list of strings, read by Gson from JSON "items" and then
 * "short_words". Both classes are Parcelable. The outer bean writes Items as a nested Parcelable.
 * Items writes its string list directly.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.poker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PokerStaticBean implements Parcelable {

    @SerializedName("items")
    private Items items;

    public PokerStaticBean() {
    }

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the Items class name before its fields, so a null items is
        // stored as a null marker and read back as null.
        dest.writeParcelable(this.items, flags);
    }

    public PokerStaticBean(Parcel in) {
        // The class loader lets the reader resolve the class name written above back to Items.
        this.items = in.readParcelable(Items.class.getClassLoader());
    }

    public static final Parcelable.Creator<PokerStaticBean> CREATOR = new Parcelable.Creator<PokerStaticBean>() {
        @Override
        public PokerStaticBean createFromParcel(Parcel source) {
            return new PokerStaticBean(source);
        }

        @Override
        public PokerStaticBean[] newArray(int size) {
            return new PokerStaticBean[size];
        }
    };

    /**
     * Nested class that Gson fills from the "items" object and that parcels only its string list.
     */
    public static class Items implements Parcelable {
        @SerializedName("short_words")
        private List<String> shortWords;

        public Items() {
        }

        public List<String> getShortWords() {
            return shortWords;
        }

        public void setShortWords(List<String> shortWords) {
            this.shortWords = shortWords;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null list is written as a null marker, and createStringArrayList then returns
            // null.
            dest.writeStringList(this.shortWords);
        }

        public Items(Parcel in) {
            this.shortWords = in.createStringArrayList();
        }

        public static final Creator<Items> CREATOR = new Creator<Items>() {
            @Override
            public Items createFromParcel(Parcel source) {
                return new Items(source);
            }

            @Override
            public Items[] newArray(int size) {
                return new Items[size];
            }
        };
    }
}
