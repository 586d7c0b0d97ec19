/*
 * Describes the recommendation for one section: an image, a jump URL, a begin and end time, and
 * two text color strings kept exactly as received. It is parcelled as four strings and two longs
 * in a fixed order.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IconRecommendConfigType implements Parcelable {
    private String img;
    @SerializedName("jump_url")
    private String jumpUrl;
    /**
     * The begin and end times come from the JSON keys begin_time and end_time as longs, and the
     * class itself applies no unit or range check.
     */
    @SerializedName("begin_time")
    private long beginTime;
    @SerializedName("end_time")
    private long endTime;


    @SerializedName("text_color_default")
    private String textColorDefault;

    @SerializedName("text_color_bright")
    private String textColorBright;

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImg() {
        return img;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTextColorBright() {
        return textColorBright;
    }

    public String getTextColorDefault() {
        return textColorDefault;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setTextColorBright(String textColorBright) {
        this.textColorBright = textColorBright;
    }

    public void setTextColorDefault(String textColorDefault) {
        this.textColorDefault = textColorDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * textColorBright is written before textColorDefault, the reverse of their declaration order,
     * and the Parcel constructor reads them in that same reversed order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.jumpUrl);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.textColorBright);
        dest.writeString(this.textColorDefault);
    }

    public IconRecommendConfigType() {
    }

    /**
     * Mirrors writeToParcel: img, jumpUrl, beginTime, endTime, textColorBright, then
     * textColorDefault.
     */
    public IconRecommendConfigType(Parcel in) {
        this.img = in.readString();
        this.jumpUrl = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.textColorBright = in.readString();
        this.textColorDefault = in.readString();
    }

    public static final Parcelable.Creator<IconRecommendConfigType> CREATOR = new Parcelable.Creator<IconRecommendConfigType>() {
        @Override
        public IconRecommendConfigType createFromParcel(Parcel source) {
            return new IconRecommendConfigType(source);
        }

        @Override
        public IconRecommendConfigType[] newArray(int size) {
            return new IconRecommendConfigType[size];
        }
    };
}
