/*
 * Image message content that adds width, height, MIME type, thumbnail URL, upload progress and an
 * original-image flag to the FileMessageContent it extends. It adds two names of its own to the
 * parent's set of local JSON field names. It also extends the parent's Parcel layout by appending
 * its own fields after the parent's.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class ImageMessageContent extends FileMessageContent {
    private int width;
    private int height;

    private String mimeType;
    private String thumbnailUrl;

    /**
     * Stored as given; the shown code applies no range check to it.
     */
    private int uploadPercent;

    /**
     * 是否需要发送原始图。
     */
    private boolean sendOriginalImage;

    public ImageMessageContent() {
    }

    public int getHeight() {
        return height;
    }

    /**
     * Built on first use and shared by every instance of this class. It is volatile so other
     * threads see the finished set.
     */
    private static volatile Set<String> localJSONFields;

    @Override
    public Set<String> getLocalJSONFields() {
        // Two threads may both find null and each build a set; both sets hold the same names, and
        // the later write is the one kept. The parent's names are copied only at that first call.
        if (localJSONFields == null) {
            Set<String> fields = new HashSet<>();
            fields.addAll(super.getLocalJSONFields());
            fields.add("uploadPercent");
            fields.add("sendOriginalImage");
            localJSONFields = fields;
        }
        return localJSONFields;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * FileMessageContent's fields come first, then the ones declared here. Order must match the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeString(this.thumbnailUrl);
        dest.writeInt(this.uploadPercent);
        dest.writeByte(this.sendOriginalImage ? (byte) 1 : (byte) 0);
    }

    public ImageMessageContent(Parcel in) {
        // The parent reads its fields first, so the reads below start where the parent's layout
        // ends.
        super(in);
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
        this.thumbnailUrl = in.readString();
        this.uploadPercent = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        this.sendOriginalImage = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ImageMessageContent> CREATOR = new Parcelable.Creator<ImageMessageContent>() {
        @Override
        public ImageMessageContent createFromParcel(Parcel source) {
            return new ImageMessageContent(source);
        }

        @Override
        public ImageMessageContent[] newArray(int size) {
            return new ImageMessageContent[size];
        }
    };

}
