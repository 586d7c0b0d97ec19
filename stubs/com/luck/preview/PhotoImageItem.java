// Stand-in for PictureSelector's preview item (com.luck.preview.PhotoImageItem): one picture of the
// device gallery as the chat photo strip shows it. Written from the app's calls only.
package com.luck.preview;

import java.io.Serializable;

public class PhotoImageItem implements Serializable {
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
