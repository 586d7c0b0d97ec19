/*
 * Moves a list of strings between Android components by flattening it into a Parcel and rebuilding
 * it through CREATOR. The list is the only state, so writeToParcel and the Parcel constructor must
 * stay in step.
 */
package com.evmebex.android.chatroom.interaction;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InteractionBean implements Parcelable {
    private List<String> contents;

    public InteractionBean(Parcel in) {
        // If writeStringList was given a null list, this returns null rather than an empty list,
        // so getContents can return null.
        contents = in.createStringArrayList();
    }

    public static final Creator<InteractionBean> CREATOR = new Creator<InteractionBean>() {
        @Override
        public InteractionBean createFromParcel(Parcel in) {
            return new InteractionBean(in);
        }

        @Override
        public InteractionBean[] newArray(int size) {
            return new InteractionBean[size];
        }
    };

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
