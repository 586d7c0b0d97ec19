/*
 * Voice message content that extends FileMessageContent with a duration and a listened flag, both
 * written to and read from a Parcel after the parent's fields. It also reports, through
 * getLocalJSONFields, a static set of field names.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class VoiceMessageContent extends FileMessageContent {
    /**
     * Filled once by the static block when the class loads, so it holds four names: localUrl,
     * localAACUrl, downloadStatus and listened.
     */
    private static Set<String> localJSONFields;

    static {
        localJSONFields = new HashSet<>();
        localJSONFields.add("localUrl");
        localJSONFields.add("localAACUrl");
        localJSONFields.add("downloadStatus");
        localJSONFields.add("listened");
    }

    private long duration;
    private boolean listened;

    // 语音的时长
    public long getDuration() {
        return duration;
    }

    @Override
    public Set<String> getLocalJSONFields() {
        if (localJSONFields == null) {
            localJSONFields = new HashSet<>();
            localJSONFields.add("listened");
            localJSONFields.addAll(super.getLocalJSONFields());
        }

        // Returns the shared static set itself, so a change made by any caller shows up for every
        // instance.
        return localJSONFields;
    }

    // 语音是否已经被听过
    public boolean isListened() {
        return listened;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }


    /*---------------Parcelable---------------*/

    public VoiceMessageContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first; after super(in), the Parcel constructor reads the duration and
        // then the listened byte (1 for true).
        super.writeToParcel(dest, flags);
        dest.writeLong(this.duration);
        dest.writeByte(this.listened ? (byte) 1 : (byte) 0);
    }

    public VoiceMessageContent(Parcel in) {
        super(in);
        this.duration = in.readLong();
        this.listened = in.readByte() != 0;
    }

    public static final Creator<VoiceMessageContent> CREATOR = new Creator<VoiceMessageContent>() {
        @Override
        public VoiceMessageContent createFromParcel(Parcel source) {
            return new VoiceMessageContent(source);
        }

        @Override
        public VoiceMessageContent[] newArray(int size) {
            return new VoiceMessageContent[size];
        }
    };
}
