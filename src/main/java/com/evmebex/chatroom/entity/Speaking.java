package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Who is speaking in the voice channel: voice uid (as text) to the volume last reported for it.
 * The voice service fills it from the engine's volume reports and hands it to the room screen.
 */
public class Speaking implements Parcelable {
    private Map<String, Long> speakingHashMap;

    public Speaking() {
    }

    public Map<String, Long> getSpeakingHashMap() {
        return speakingHashMap;
    }

    public void setSpeakingHashMap(Map<String, Long> speakingHashMap) {
        this.speakingHashMap = speakingHashMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Map<String, Long> map = speakingHashMap;
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeLong(entry.getValue() == null ? 0L : entry.getValue());
        }
    }

    protected Speaking(Parcel in) {
        int size = in.readInt();
        if (size >= 0) {
            speakingHashMap = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                speakingHashMap.put(in.readString(), in.readLong());
            }
        }
    }

    public static final Creator<Speaking> CREATOR = new Creator<Speaking>() {
        @Override
        public Speaking createFromParcel(Parcel source) {
            return new Speaking(source);
        }

        @Override
        public Speaking[] newArray(int size) {
            return new Speaking[size];
        }
    };
}
