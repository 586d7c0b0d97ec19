/*
 * Carries a share's click type, title, content, picture and extra string through a Parcel.
 * writeToParcel writes the fields as one int followed by four strings, and the Parcel constructor
 * reads them back in the same order. CREATOR calls that constructor, so adding or reordering a
 * field means changing both sides together.
 */
package com.evmebex.android.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfoBean implements Parcelable {
    /**
     * Stored as an int, so it is 0 until set.
     */
    private int click_type;
    private String title;
    private String content;
    private String pic;
    private String ext;

    public ShareInfoBean() {
    }

    /**
     * 分享连接类型
     */
    public int getClick_type() {
        return click_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getExt() {
        return ext;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Returns 0 because only an int and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.click_type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.pic);
        dest.writeString(this.ext);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a mismatch shifts every
     * later value into the wrong field.
     */
    public ShareInfoBean(Parcel in) {
        this.click_type = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.pic = in.readString();
        this.ext = in.readString();
    }

    public static final Parcelable.Creator<ShareInfoBean> CREATOR = new Parcelable.Creator<ShareInfoBean>() {
        @Override
        public ShareInfoBean createFromParcel(Parcel source) {
            return new ShareInfoBean(source);
        }

        @Override
        public ShareInfoBean[] newArray(int size) {
            return new ShareInfoBean[size];
        }
    };
}
