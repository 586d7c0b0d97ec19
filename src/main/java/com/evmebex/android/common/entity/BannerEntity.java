/*
 * Moves one feed tab or banner between screens as a Parcelable. writeToParcel writes id, text,
 * icon and nearby in that order, the Parcel constructor reads them back in the same order, and
 * CREATOR calls that constructor.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category tab or banner of the play feed: its id, the text shown, and nearby (1: the feed of
 * players nearby).
 */
public class BannerEntity implements Parcelable {
    private String id;
    private String text;
    private String icon;
    /**
     * Kept as an int flag rather than a boolean, and 0 unless set, so a tab built without it is
     * not the nearby feed.
     */
    private int nearby;

    /**
     * Leaves all strings null and nearby 0, for filling through the setters.
     */
    public BannerEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNearby() {
        return nearby;
    }

    public void setNearby(int nearby) {
        this.nearby = nearby;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(icon);
        dest.writeInt(nearby);
    }

    /**
     * The order must mirror writeToParcel: three strings, then the int. Reading nearby first would
     * consume the slot holding id and shift every later value.
     */
    protected BannerEntity(Parcel in) {
        id = in.readString();
        text = in.readString();
        icon = in.readString();
        nearby = in.readInt();
    }

    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel source) {
            return new BannerEntity(source);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };
}
