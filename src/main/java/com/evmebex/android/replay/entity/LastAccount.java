/*
 * Holds a user name and password pair, and crosses a Parcel as one JSON string built by Gson.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class LastAccount implements Parcelable {
    private String user_name;
    /**
     * An ordinary field, so the password text is written into the same JSON string as the name.
     */
    private String user_password;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    /**
     * Gson uses this constructor, so keys absent from the JSON stay null.
     */
    public LastAccount() {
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

    public static final Parcelable.Creator<LastAccount> CREATOR = new Parcelable.Creator<LastAccount>() {
        @Override
        public LastAccount createFromParcel(Parcel source) {
            // Parses the one string from writeToParcel; null or empty input gives null.
            return new Gson().fromJson(source.readString(), LastAccount.class);
        }

        @Override
        public LastAccount[] newArray(int size) {
            return new LastAccount[size];
        }
    };
}
