/*
 * Holds an access token and a ttl value so they can be passed between Android components as a
 * Parcelable. CREATOR rebuilds instances with the Parcel constructor, which reads the fields in
 * the same order writeToParcel writes them.
 */
package com.evmebex.android.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoUploadKey implements Parcelable {
    private String access_token;

    private long ttl;

    public VideoUploadKey() {
    }

    /**
     * Reads must mirror writeToParcel, string first then long; swapping them would misread both
     * the token and the ttl.
     */
    public VideoUploadKey(Parcel in) {
        access_token = in.readString();
        ttl = in.readLong();
    }

    public static final Creator<VideoUploadKey> CREATOR = new Creator<VideoUploadKey>() {
        @Override
        public VideoUploadKey createFromParcel(Parcel in) {
            return new VideoUploadKey(in);
        }

        @Override
        public VideoUploadKey[] newArray(int size) {
            return new VideoUploadKey[size];
        }
    };

    public String getAccess_token() {
        return access_token;
    }

    public long getTtl() {
        return ttl;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeLong(ttl);
    }
}
