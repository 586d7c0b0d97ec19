package com.evmebex.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A highlighted user name in a room screen message: the text, its colour and the user it stands
 * for (a click on it goes to that user).
 */
public class HighlightBean implements Parcelable {
    private String title;
    private String color;
    private String userId;

    public HighlightBean() {
    }

    protected HighlightBean(Parcel in) {
        title = in.readString();
        color = in.readString();
        userId = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HighlightBean> CREATOR = new Creator<HighlightBean>() {
        @Override
        public HighlightBean createFromParcel(Parcel in) {
            return new HighlightBean(in);
        }

        @Override
        public HighlightBean[] newArray(int size) {
            return new HighlightBean[size];
        }
    };
}
