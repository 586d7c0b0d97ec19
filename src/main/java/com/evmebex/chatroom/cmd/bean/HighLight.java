/*
 * Describes one styled span of a message: the text to style, its colour string and a bold flag.
 * These three are parcelled in a fixed order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A highlighted part of a room message: the text (title) to style, its colour ("#RRGGBB" or
 * without '#') and whether it is bold.
 */
public class HighLight implements Parcelable {
    private String title;
    /**
     * Kept as the raw string, with or without a leading '#'.
     */
    private String color;
    private boolean bold;

    public HighLight() {
    }

    protected HighLight(Parcel in) {
        title = in.readString();
        color = in.readString();
        // Bold travels as one byte; 1 is written for true, and any nonzero byte reads back as
        // true.
        bold = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(color);
        // Must stay the last field written, because the constructor reads title, colour and then
        // the byte.
        dest.writeByte((byte) (bold ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HighLight> CREATOR = new Creator<HighLight>() {
        @Override
        public HighLight createFromParcel(Parcel in) {
            return new HighLight(in);
        }

        @Override
        public HighLight[] newArray(int size) {
            return new HighLight[size];
        }
    };
}
