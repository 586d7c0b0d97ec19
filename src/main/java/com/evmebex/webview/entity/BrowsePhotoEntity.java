/*
 * Parcelable record for a photo-browsing exchange: a success flag, a totals count, the current
 * index, an image URL and an error message. The ints start at 0 and the strings start empty.
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 浏览大图的实体
 */
public class BrowsePhotoEntity implements Parcelable {
    /**
     * success : 1
     * totals : 5
     * currentIdx : 1
     * imageUrl : str1
     * errorMsg : test string
     */

    private int success = 0;
    private int totals = 0;
    private int currentIdx = 0;
    private String imageUrl = "";
    private String errorMsg = "";

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    private static final long serialVersionUID = -6863174808802404452L;

    public BrowsePhotoEntity(){}

    public int getCurrentIdx() {
        return currentIdx;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSuccess() {
        return success;
    }

    public int getTotals() {
        return totals;
    }

    public void setCurrentIdx(int currentIdx) {
        this.currentIdx = currentIdx;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is three ints (success, totals, currentIdx) followed by two strings.
        // The Parcel constructor must read in this exact order, or each value lands in the wrong
        // field.
        dest.writeInt(this.success);
        dest.writeInt(this.totals);
        dest.writeInt(this.currentIdx);
        dest.writeString(this.imageUrl);
        dest.writeString(this.errorMsg);
    }

    public BrowsePhotoEntity(Parcel in) {
        this.success = in.readInt();
        this.totals = in.readInt();
        this.currentIdx = in.readInt();
        // A null string written by writeToParcel comes back as null here, replacing the
        // empty-string defaults.
        this.imageUrl = in.readString();
        this.errorMsg = in.readString();
    }

    public static final Parcelable.Creator<BrowsePhotoEntity> CREATOR = new Parcelable.Creator<BrowsePhotoEntity>() {
        @Override
        public BrowsePhotoEntity createFromParcel(Parcel source) {
            // Android calls this when unparcelling, for example when the entity is read back from
            // Intent extras.
            return new BrowsePhotoEntity(source);
        }

        @Override
        public BrowsePhotoEntity[] newArray(int size) {
            return new BrowsePhotoEntity[size];
        }
    };
}
