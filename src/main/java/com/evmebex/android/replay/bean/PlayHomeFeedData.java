/*
 * Pairs an int p with a list of PlayDataFeedEntity and passes both through a Parcel as one Gson
 * JSON string, with the list nested in the same text.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evmebex.android.replay.entity.PlayDataFeedEntity;
import com.google.gson.Gson;
import java.util.List;

public class PlayHomeFeedData implements Parcelable {
    private int p;
    /**
     * Elements are rebuilt as PlayDataFeedEntity from the declared generic type. A null list is
     * left out of the JSON and comes back null.
     */
    private List<PlayDataFeedEntity> feeds;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public List<PlayDataFeedEntity> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<PlayDataFeedEntity> feeds) {
        this.feeds = feeds;
    }

    public PlayHomeFeedData() {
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

    public static final Parcelable.Creator<PlayHomeFeedData> CREATOR = new Parcelable.Creator<PlayHomeFeedData>() {
        @Override
        public PlayHomeFeedData createFromParcel(Parcel source) {
            // The int p keeps 0 if its key is missing, so a 0 cannot be told apart from an absent
            // key.
            return new Gson().fromJson(source.readString(), PlayHomeFeedData.class);
        }

        @Override
        public PlayHomeFeedData[] newArray(int size) {
            return new PlayHomeFeedData[size];
        }
    };
}
