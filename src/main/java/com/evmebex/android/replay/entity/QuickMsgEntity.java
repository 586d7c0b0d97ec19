/*
 * Carries one quick-reply row (id, sort position, text) and passes it through a Parcel as a single
 * Gson JSON string that CREATOR turns back into an object.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A quick-reply text of the order chats (table of QuickMsgEntityDao, list "play_reply" of the system
 * config): id, position and text.
 */
public class QuickMsgEntity implements Parcelable {
    /**
     * Boxed Long so the id can be null, e.g. for a row not yet given one. By default Gson leaves a
     * null field out of the JSON, and reading that back leaves the field null.
     */
    private Long id;
    private int sort;
    private String text;

    /**
     * Sets all three fields at once; the no-argument constructor below is the one Gson uses to
     * build an instance before filling its fields.
     */
    public QuickMsgEntity(Long id, int sort, String text) {
        this.id = id;
        this.sort = sort;
        this.text = text;
    }

    public QuickMsgEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public static final Parcelable.Creator<QuickMsgEntity> CREATOR = new Parcelable.Creator<QuickMsgEntity>() {
        @Override
        public QuickMsgEntity createFromParcel(Parcel source) {
            // Parses the one string writeToParcel wrote into a new instance.
            return new Gson().fromJson(source.readString(), QuickMsgEntity.class);
        }

        @Override
        public QuickMsgEntity[] newArray(int size) {
            return new QuickMsgEntity[size];
        }
    };
}
