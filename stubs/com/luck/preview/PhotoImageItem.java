// Stand-in for PictureSelector's preview item (com.luck.preview.PhotoImageItem): one picture of the
// device gallery as the chat photo strip shows it. Written from the app's calls only.
package com.luck.preview;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Goes to the preview screen as a Parcelable list; its id (the key of a pick) is its path. */
public class PhotoImageItem implements Serializable, Parcelable {
    private String imagePath;
    private String mimeType;
    private long dateAdded;
    private boolean selected;

    public PhotoImageItem() {
    }

    public PhotoImageItem(String imagePath, String mimeType, long dateAdded) {
        this.imagePath = imagePath;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
    }

    protected PhotoImageItem(Parcel in) {
        imagePath = in.readString();
        mimeType = in.readString();
        dateAdded = in.readLong();
        selected = in.readByte() != 0;
    }

    public static final Creator<PhotoImageItem> CREATOR = new Creator<PhotoImageItem>() {
        @Override
        public PhotoImageItem createFromParcel(Parcel in) {
            return new PhotoImageItem(in);
        }

        @Override
        public PhotoImageItem[] newArray(int size) {
            return new PhotoImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(mimeType);
        dest.writeLong(dateAdded);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /** The key a pick is kept under (the gallery adapters key picks by path). */
    public String getImageId() {
        return imagePath;
    }

    public String getPath() {
        return imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
