/*
 * Wraps a list of PlayHomeBanner and parcels it as a typed list that is rebuilt through
 * PlayHomeBanner.CREATOR.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedIconBanner implements Parcelable{
    /**
     * Starts as an empty list so a newly constructed instance returns a list rather than null. The
     * Parcel constructor and the setter both replace it, and either can leave null when null was
     * written or passed.
     */
    private List<PlayHomeBanner> playHomeBannerList = new ArrayList<>();

    public List<PlayHomeBanner> getPlayHomeBannerList() {
        return playHomeBannerList;
    }

    public void setPlayHomeBannerList(List<PlayHomeBanner> playHomeBannerList) {
        this.playHomeBannerList = playHomeBannerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.playHomeBannerList);
    }

    public FeedIconBanner() {
    }

    public FeedIconBanner(Parcel in) {
        this.playHomeBannerList = in.createTypedArrayList(PlayHomeBanner.CREATOR);
    }

    public static final Parcelable.Creator<FeedIconBanner> CREATOR = new Parcelable.Creator<FeedIconBanner>() {
        @Override
        public FeedIconBanner createFromParcel(Parcel source) {
            return new FeedIconBanner(source);
        }

        @Override
        public FeedIconBanner[] newArray(int size) {
            return new FeedIconBanner[size];
        }
    };
}
