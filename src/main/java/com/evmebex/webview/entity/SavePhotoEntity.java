/*
 * Parcelable request to save an image: the image URL plus two strings, jsCallback and
 * errorCallback, all null until set. writeToParcel and the Parcel constructor both use the order
 * imageUrl, jsCallback, errorCallback.
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**保存图片
 */
public class SavePhotoEntity implements Parcelable {
    /**
     * imageUrl : string
     * jsCallback : string
     */

    private String imageUrl;
    private String jsCallback;
    private String errorCallback;

    public SavePhotoEntity(){}

    public String getErrorCallback() {
        return errorCallback;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJsCallback() {
        return jsCallback;
    }

    public void setErrorCallback(String errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor below. Since all three values are strings, a
        // mismatch would shift values silently rather than throw.
        dest.writeString(this.imageUrl);
        dest.writeString(this.jsCallback);
        dest.writeString(this.errorCallback);
    }

    public SavePhotoEntity(Parcel in) {
        // A field that was never set is written as null and read back as null.
        this.imageUrl = in.readString();
        this.jsCallback = in.readString();
        this.errorCallback = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SavePhotoEntity> CREATOR = new Parcelable.Creator<SavePhotoEntity>() {
        @Override
        public SavePhotoEntity createFromParcel(Parcel source) {
            return new SavePhotoEntity(source);
        }

        @Override
        public SavePhotoEntity[] newArray(int size) {
            return new SavePhotoEntity[size];
        }
    };
}
