package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An entrance effect (jin chang te xiao): how a user's entering a room is animated. style picks
 * the view that plays it (1, 2, 3, 5 animated banners, 4 full-screen, 7 a banner played from a
 * resource), mp4 is the animation, background/jcdhBackground the banner pictures, leftVip and
 * rightVip the two badges of style 9, y the banner's top offset in dp, showTime/showDuration when
 * and how long the banner text shows.
 */
public class JCTX implements Parcelable {
    private int style;
    private String mp4;
    private String background;
    @SerializedName("jcdh_background")
    private String jcdhBackground;
    @SerializedName("left_vip")
    private String leftVip;
    @SerializedName("right_vip")
    private String rightVip;
    private int y;
    @SerializedName("show_time")
    private int showTime;
    @SerializedName("show_duration")
    private int showDuration;

    public JCTX() {
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getBackground() {
        return background;
    }

    public String getJcdhBackground() {
        return jcdhBackground;
    }

    public String getLeftVip() {
        return leftVip;
    }

    public String getRightVip() {
        return rightVip;
    }

    public int getY() {
        return y;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getShowDuration() {
        return showDuration;
    }

    @Override
    public String toString() {
        return "JCTX{style=" + style + ", mp4='" + mp4 + "', background='" + background + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.style);
        dest.writeString(this.mp4);
        dest.writeString(this.background);
        dest.writeString(this.jcdhBackground);
        dest.writeString(this.leftVip);
        dest.writeString(this.rightVip);
        dest.writeInt(this.y);
        dest.writeInt(this.showTime);
        dest.writeInt(this.showDuration);
    }

    protected JCTX(Parcel in) {
        this.style = in.readInt();
        this.mp4 = in.readString();
        this.background = in.readString();
        this.jcdhBackground = in.readString();
        this.leftVip = in.readString();
        this.rightVip = in.readString();
        this.y = in.readInt();
        this.showTime = in.readInt();
        this.showDuration = in.readInt();
    }

    public static final Creator<JCTX> CREATOR = new Creator<JCTX>() {
        @Override
        public JCTX createFromParcel(Parcel source) {
            return new JCTX(source);
        }

        @Override
        public JCTX[] newArray(int size) {
            return new JCTX[size];
        }
    };
}
