/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a trip through CREATOR always yields a new empty instance.
 */
package com.evmebex.chatroom.game.bumper;

import android.os.Parcel;
import android.os.Parcelable;

public class BumperInviteBean implements Parcelable {
    public BumperInviteBean(Parcel in) {
    }

    public BumperInviteBean() {
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray builds
     * typed arrays for parcelled lists.
     */
    public static final Creator<BumperInviteBean> CREATOR = new Creator<BumperInviteBean>() {
        @Override
        public BumperInviteBean createFromParcel(Parcel in) {
            return new BumperInviteBean(in);
        }

        @Override
        public BumperInviteBean[] newArray(int size) {
            return new BumperInviteBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
