/*
 * Parcelable description of a right-hand button plus the page title and URL it goes with. All
 * seven values are carried as strings, even the flag-like showIcon and loadCurrentWindow. Fresh
 * instances hold empty strings except loadCurrentWindow, which starts as "0".
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加右边按钮的实体
 */

public class RightButtonEntity implements Parcelable {
    /**
     * title : 界面标题
     * url : url
     * buttonTitle : 右按钮标题
     * buttonImageUrl : 右按钮图片URL
     * showIcon : 是否展示图标
     * loadCurrentWindow : 是否加载在当前窗口 1：是 0：否
     * ext : 预留字段
     */

    private String title = "";
    private String url = "";
    private String buttonTitle = "";
    private String buttonImageUrl = "";
    private String showIcon = "";
    /**
     * Kept as a String, so checks must compare against "1" and "0" as text, not ints.
     */
    private String loadCurrentWindow = "0";
    private String ext = "";

    public RightButtonEntity() {
    }

    public String getButtonImageUrl() {
        return buttonImageUrl;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getExt() {
        return ext;
    }

    public String getLoadCurrentWindow() {
        return loadCurrentWindow;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setButtonImageUrl(String buttonImageUrl) {
        this.buttonImageUrl = buttonImageUrl;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLoadCurrentWindow(String loadCurrentWindow) {
        this.loadCurrentWindow = loadCurrentWindow;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, url, buttonTitle, buttonImageUrl, showIcon, loadCurrentWindow,
        // ext. Because all of them are strings, a mismatched read order would not fail; it would
        // silently shift values into the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.buttonTitle);
        dest.writeString(this.buttonImageUrl);
        dest.writeString(this.showIcon);
        dest.writeString(this.loadCurrentWindow);
        dest.writeString(this.ext);
    }

    public RightButtonEntity(Parcel in) {
        // Reads in writeToParcel's order. A null written for loadCurrentWindow reads back as null
        // rather than the "0" default.
        this.title = in.readString();
        this.url = in.readString();
        this.buttonTitle = in.readString();
        this.buttonImageUrl = in.readString();
        this.showIcon = in.readString();
        this.loadCurrentWindow = in.readString();
        this.ext = in.readString();
    }

    public static final Parcelable.Creator<RightButtonEntity> CREATOR = new Parcelable.Creator<RightButtonEntity>() {
        @Override
        public RightButtonEntity createFromParcel(Parcel source) {
            // Invoked by Android when unparcelling; delegates to the Parcel constructor.
            return new RightButtonEntity(source);
        }

        @Override
        public RightButtonEntity[] newArray(int size) {
            return new RightButtonEntity[size];
        }
    };
}
