/*
 * Carries an order id, an int amount, a comment flag, a list of image strings and a title, and
 * moves them through a Parcel as one Gson JSON string.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

/**
 * The ext of an order message.
 */
public class PlayExt implements Parcelable {
    private String order_id;
    private int amount;
    /**
     * A boolean, so it reads back false when the key is absent.
     */
    private boolean comment;
    /**
     * Rebuilt as a List of String from the declared generic type. A null list and an empty list
     * stay distinct, since Gson drops null fields and writes empty ones as [].
     */
    private List<String> imgs;
    /**
     * Gson serializes the field directly, so a title set before parcelling is present after the
     * round trip.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public PlayExt() {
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

    public static final Parcelable.Creator<PlayExt> CREATOR = new Parcelable.Creator<PlayExt>() {
        @Override
        public PlayExt createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), PlayExt.class);
        }

        @Override
        public PlayExt[] newArray(int size) {
            return new PlayExt[size];
        }
    };
}
