/*
 * Carries the two hint strings through a Parcel, writing the waiting hint before the calling hint
 * and reading them back in that order; either may be null.
 */
package com.evmebex.voice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The hints the call screen shows (from the voice config): while waiting, and during the call.
 */
public class VoiceCallTipsBean implements Parcelable {
    private String waitingTips;
    private String callingTips;

    public VoiceCallTipsBean() {
    }

    public String getWaitingTips() { return waitingTips; }
    public void setWaitingTips(String waitingTips) { this.waitingTips = waitingTips; }
    public String getCallingTips() { return callingTips; }
    public void setCallingTips(String callingTips) { this.callingTips = callingTips; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(waitingTips);
        dest.writeString(callingTips);
    }

    /**
     * Reads in writeToParcel's order; swapping them would show each hint in the other's place.
     */
    protected VoiceCallTipsBean(Parcel in) {
        waitingTips = in.readString();
        callingTips = in.readString();
    }

    /**
     * Rebuilds a tips object through the protected Parcel constructor.
     */
    public static final Creator<VoiceCallTipsBean> CREATOR = new Creator<VoiceCallTipsBean>() {
        @Override
        public VoiceCallTipsBean createFromParcel(Parcel in) { return new VoiceCallTipsBean(in); }

        @Override
        public VoiceCallTipsBean[] newArray(int size) { return new VoiceCallTipsBean[size]; }
    };
}
