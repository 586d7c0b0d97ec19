/*
 * Carries one banner's two strings between screens as a Parcelable. writeToParcel writes image and
 * then target, the Parcel constructor reads them back in that same order, and CREATOR builds each
 * banner through that constructor.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner of a topic room's result summary (ChatRoomPersonResult.banners): the picture shown
 * and the target a tap opens (an app scheme, or else a web URL).
 */
public class PersonResultBanners implements Parcelable {
    private String image;
    private String target;

    /**
     * The no-argument constructor leaves both fields null, for code that fills the banner through
     * the setters.
     */
    public PersonResultBanners() {
    }

    public String getImage() {
        return image;
    }

    public String getTarget() {
        return target;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.target);
    }

    /**
     * Reads in the order writeToParcel wrote. Both values are strings, so swapping the two reads
     * would silently exchange image and target instead of failing.
     */
    protected PersonResultBanners(Parcel in) {
        this.image = in.readString();
        this.target = in.readString();
    }

    public static final Creator<PersonResultBanners> CREATOR = new Creator<PersonResultBanners>() {
        @Override
        public PersonResultBanners createFromParcel(Parcel source) {
            return new PersonResultBanners(source);
        }

        @Override
        public PersonResultBanners[] newArray(int size) {
            return new PersonResultBanners[size];
        }
    };
}
