/*
 * Holds one web menu item (title, icon, id, text color) that is mapped from JSON through the Gson
 * names and passed between components as a Parcelable. textColor() turns the stored color string
 * into a color int that can be used directly.
 */
package com.evmebex.webview.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.utils.StringUtils;

/**
 * 描述: 网页活动-->获取webView活动菜单配置实体
 */
public class WebMenuEntity implements Parcelable {

    /**
     * The fields start as empty strings, so getters return null only after null is stored, for
     * example by a setter, the Parcel constructor or an explicit JSON null.
     */
    @SerializedName("title")
    private String title = "";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("id")
    private String id = "";
    @SerializedName("textColor")
    private String textColor = "";

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Falls back to Color.BLACK when the string is null, empty or rejected by Color.parseColor.
     * For example, "#FF0000" gives opaque red, while "abc" throws inside parseColor and yields
     * black.
     */
    public int textColor() {
        if (StringUtils.isEmptyOrNullStr(textColor)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(textColor);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.id);
        dest.writeString(this.textColor);
    }

    public WebMenuEntity() {
    }

    /**
     * Reads in the same order that writeToParcel writes. readString can return null, which
     * replaces the empty-string defaults.
     */
    public WebMenuEntity(Parcel in) {
        this.title = in.readString();
        this.icon = in.readString();
        this.id = in.readString();
        this.textColor = in.readString();
    }

    public static final Parcelable.Creator<WebMenuEntity> CREATOR = new Parcelable.Creator<WebMenuEntity>() {
        @Override
        public WebMenuEntity createFromParcel(Parcel source) {
            return new WebMenuEntity(source);
        }

        @Override
        public WebMenuEntity[] newArray(int size) {
            return new WebMenuEntity[size];
        }
    };
}
