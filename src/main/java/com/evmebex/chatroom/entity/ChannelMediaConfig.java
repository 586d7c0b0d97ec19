/*
 * Describes a voice relay as one source channel plus a map of destination channels keyed by
 * channel name, and flattens it into a Parcel so it can cross component boundaries. The outer
 * writeToParcel writes the source MediaInfo, then a count, then the name/MediaInfo pairs, and the
 * Parcel constructor reads them in that order. Each MediaInfo writes itself as channel name, token
 * and uid.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the voice of a PK is relayed: the source channel (this room) and the destination
 * channels by channel name, each with its join token and uid.
 */
public class ChannelMediaConfig implements Parcelable {
    private MediaInfo srcInfo;
    private Map<String, MediaInfo> destInfos;

    public ChannelMediaConfig() {
    }

    public MediaInfo getSrcInfo() {
        return srcInfo;
    }

    public void setSrcInfo(MediaInfo srcInfo) {
        this.srcInfo = srcInfo;
    }

    public Map<String, MediaInfo> getDestInfos() {
        return destInfos;
    }

    public void setDestInfos(Map<String, MediaInfo> destInfos) {
        this.destInfos = destInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.srcInfo, flags);
        // A null map is marked with count -1 so the reader can tell it from an empty map: -1 reads
        // back as null, and 0 reads back as an empty HashMap.
        if (destInfos == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(destInfos.size());
            // Entries go out in the map's iteration order, but the reader puts them into a
            // HashMap, so the receiving side does not keep that order.
            for (Map.Entry<String, MediaInfo> e : destInfos.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeParcelable(e.getValue(), flags);
            }
        }
    }

    protected ChannelMediaConfig(Parcel in) {
        // The MediaInfo class loader is passed so readParcelable can find MediaInfo's CREATOR.
        this.srcInfo = in.readParcelable(MediaInfo.class.getClassLoader());
        int size = in.readInt();
        // size is the count written above, and a negative one leaves destInfos null. For example,
        // a map of two entries reads 2, then two name/MediaInfo pairs.
        if (size >= 0) {
            destInfos = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                destInfos.put(in.readString(), in.readParcelable(MediaInfo.class.getClassLoader()));
            }
        }
    }

    public static final Creator<ChannelMediaConfig> CREATOR = new Creator<ChannelMediaConfig>() {
        @Override
        public ChannelMediaConfig createFromParcel(Parcel source) {
            return new ChannelMediaConfig(source);
        }

        @Override
        public ChannelMediaConfig[] newArray(int size) {
            return new ChannelMediaConfig[size];
        }
    };

    /** One voice channel: its name, the join token and the uid to join as. */
    public static class MediaInfo implements Parcelable {
        private String channelName;
        private String token;
        private int uid;

        public MediaInfo() {
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.channelName);
            dest.writeString(this.token);
            dest.writeInt(this.uid);
        }

        /**
         * Reads channelName, token and uid in the order writeToParcel writes them, because a
         * Parcel stores no field names.
         */
        protected MediaInfo(Parcel in) {
            this.channelName = in.readString();
            this.token = in.readString();
            this.uid = in.readInt();
        }

        public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
            @Override
            public MediaInfo createFromParcel(Parcel source) {
                return new MediaInfo(source);
            }

            @Override
            public MediaInfo[] newArray(int size) {
                return new MediaInfo[size];
            }
        };
    }
}
