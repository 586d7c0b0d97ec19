/*
 * Wraps a single ruleUrl string so it can be passed between Android components as a Parcel.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomTemplateExt implements Parcelable {


    private String ruleUrl;

    /**
     * The only constructor declared, so instances come from a Parcel; ruleUrl can be replaced
     * afterwards through the setter.
     */
    public RoomTemplateExt(Parcel in) {
        ruleUrl = in.readString();
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the one string that the Parcel constructor reads back; a null ruleUrl stays null.
        dest.writeString(ruleUrl);
    }

    /**
     * Platform hook for unparcelling: createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    @SuppressWarnings("unused")
    public static final Creator<RoomTemplateExt> CREATOR = new Creator<RoomTemplateExt>() {
        @Override
        public RoomTemplateExt createFromParcel(Parcel in) {
            return new RoomTemplateExt(in);
        }

        @Override
        public RoomTemplateExt[] newArray(int size) {
            return new RoomTemplateExt[size];
        }
    };
}
