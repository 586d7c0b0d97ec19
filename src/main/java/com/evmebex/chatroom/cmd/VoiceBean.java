/*
 * Describes a voice message through its text, an audio URL, a duration kept as a String, a uuid
 * and a flag for whether it has been played. It carries all five through a Parcel, and toString
 * prints them for logging. writeToParcel and the Parcel constructor list the values in the same
 * order, because a Parcel is read back by position.
 */
package com.evmebex.chatroom.cmd;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceBean implements Parcelable {

    private String context;

    private String aacurl = null;

    private String duration = null;

    private String uuid;
    /**
     * The played flag goes into the parcel as a single byte, not as a boolean.
     */
    private boolean isPalyed;


    public VoiceBean(Parcel in) {

        this.context = in.readString();
        this.aacurl = in.readString();
        this.duration = in.readString();

        this.uuid = in.readString();
        // Any non-zero byte counts as played, which matches the 1 or 0 that writeToParcel writes.
        this.isPalyed = in.readByte() != 0;
    }


    public String getAacurl() {
        return aacurl;
    }

    public String getContext() {
        return context;
    }

    public String getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isPalyed() {
        return isPalyed;
    }

    public void setAacurl(String aacurl) {
        this.aacurl = aacurl;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPalyed(boolean palyed) {
        isPalyed = palyed;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Null strings show up as the text null inside the quotes, so an unset URL prints as
     * aacurl='null'.
     */
    @Override
    public String toString() {
        return "VoiceBean{" +
                "context='" + context + '\'' +
                ", aacurl='" + aacurl + '\'' +
                ", duration='" + duration + '\'' +
                ", uuid='" + uuid + '\'' +
                ", isPalyed=" + isPalyed +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.context);
        dest.writeString(this.aacurl);
        dest.writeString(this.duration);
        dest.writeString(this.uuid);
        // true becomes 1 and false becomes 0, the values the constructor's non-zero test expects.
        dest.writeByte(this.isPalyed ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceBean> CREATOR = new Creator<VoiceBean>() {
        @Override
        public VoiceBean createFromParcel(Parcel source) {
            return new VoiceBean(source);
        }

        @Override
        public VoiceBean[] newArray(int size) {
            return new VoiceBean[size];
        }
    };
}
