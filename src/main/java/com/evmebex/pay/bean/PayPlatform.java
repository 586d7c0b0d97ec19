/*
 * Parcelable model of one payment option as shown in a chooser. It holds a platform code, an icon
 * resource id, a display name, optional bubble text, and selected and recommend flags. The
 * four-argument constructor fills the core fields. bubble_text and recommend are set afterwards
 * through setters. All six fields go through the Parcel in one fixed order, and the reading
 * constructor mirrors it.
 */
package com.evmebex.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPlatform implements Parcelable {
    private int platform;// 支付平台
    private int resourceId;// 图标
    private String name;// 平台名
    private String bubble_text;//泡泡文本
    private boolean selected;// 当前平台是否被选中
    private boolean recommend;// 是否为推荐

    public PayPlatform() {
    }

    public String getBubble_text() {
        return bubble_text;
    }

    public void setBubble_text(String bubble_text) {
        this.bubble_text = bubble_text;
    }

    /**
     * This constructor leaves bubble_text null and recommend false. Callers that need them call
     * the setters after construction.
     */
    public PayPlatform(int platform, int resourceId, String name, boolean isSelected) {
        this.platform = platform;
        this.resourceId = resourceId;
        this.name = name;
        this.selected = isSelected;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getName() {
        return name;
    }

    public int getPlatform() {
        return platform;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.platform);
        // resourceId is written as a raw int. Resource ids are generated at build time, so the
        // value is only meaningful to the app build that wrote it.
        dest.writeInt(this.resourceId);
        dest.writeString(this.name);
        dest.writeString(this.bubble_text);
        // Both flags are encoded as single bytes, 1 or 0. They are decoded as true for any
        // non-zero byte.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
    }

    /**
     * The read order must match writeToParcel: two ints, two strings, then two bytes.
     */
    public PayPlatform(Parcel in) {
        this.platform = in.readInt();
        this.resourceId = in.readInt();
        this.name = in.readString();
        this.bubble_text = in.readString();
        this.selected = in.readByte() != 0;
        this.recommend = in.readByte() != 0;
    }

    public static final Creator<PayPlatform> CREATOR = new Creator<PayPlatform>() {
        @Override
        public PayPlatform createFromParcel(Parcel source) {
            return new PayPlatform(source);
        }

        @Override
        public PayPlatform[] newArray(int size) {
            return new PayPlatform[size];
        }
    };
}
