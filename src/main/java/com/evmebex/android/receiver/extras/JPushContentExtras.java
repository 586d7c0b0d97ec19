/*
 * Holds a single link string that maps to the JSON key url_scheme for Gson and is carried through
 * a Parcel as one string, written and read in the same position.
 */
package com.evmebex.android.receiver.extras;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The extras of a content push notification: the app link a tap opens.
 */
public class JPushContentExtras implements Parcelable {
    /**
     * The JSON key differs from the Java field name, so this annotation is what lets Gson fill the
     * field.
     */
    @SerializedName("url_scheme")
    private String urlScheme;

    public JPushContentExtras() {
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlScheme);
    }

    /**
     * Reads the one string that writeToParcel wrote; a null urlScheme comes back as null.
     */
    protected JPushContentExtras(Parcel in) {
        this.urlScheme = in.readString();
    }

    public static final Creator<JPushContentExtras> CREATOR = new Creator<JPushContentExtras>() {
        @Override
        public JPushContentExtras createFromParcel(Parcel source) {
            return new JPushContentExtras(source);
        }

        @Override
        public JPushContentExtras[] newArray(int size) {
            return new JPushContentExtras[size];
        }
    };
}
