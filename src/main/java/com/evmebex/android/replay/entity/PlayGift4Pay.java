/*
 * Holds a gift's type, name, image and price and moves it across a Parcel as one Gson JSON string,
 * rebuilt from that string in createFromParcel.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A gift that can be given with an order payment; type 2 is priced at the unit price.
 */
public class PlayGift4Pay implements Parcelable {
    /**
     * A missing type key reads back as 0, so such a gift is not the type 2 case.
     */
    private int type;
    private String name;
    /**
     * img is kept as text, exactly as the JSON gave it.
     */
    private String img;
    /**
     * price is an int, and nothing in this class ties it to a unit price, whatever the type.
     */
    private int price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public PlayGift4Pay() {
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

    public static final Parcelable.Creator<PlayGift4Pay> CREATOR = new Parcelable.Creator<PlayGift4Pay>() {
        @Override
        public PlayGift4Pay createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), PlayGift4Pay.class);
        }

        @Override
        public PlayGift4Pay[] newArray(int size) {
            return new PlayGift4Pay[size];
        }
    };
}
