/*
 * Carries three strings for rendering VIP content (per the field comments: the content, its
 * background and a style template id) and flattens them into a Parcel for passing between Android
 * components.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VipResourceContent implements Parcelable {
    private String v; //需要渲染的内容
    private String bg; //渲染的背景
    private String c; //风格模板的ID

    public String getBg() {
        return bg;
    }

    public String getC() {
        return c;
    }

    public String getV() {
        return v;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setV(String v) {
        this.v = v;
    }

    public VipResourceContent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.v);
        parcel.writeString(this.bg);
        parcel.writeString(this.c);

    }

    public static final Creator<VipResourceContent> CREATOR = new Creator<VipResourceContent>() {
        @Override
        public VipResourceContent createFromParcel(Parcel source) {
            return new VipResourceContent(source);
        }

        @Override
        public VipResourceContent[] newArray(int size) {
            return new VipResourceContent[size];
        }
    };

    /**
     * Reads v, bg and c in the same order writeToParcel writes them; a null string that was
     * written comes back as null.
     */
    public VipResourceContent(Parcel source) {
        this.v = source.readString();
        this.bg = source.readString();
        this.c = source.readString();
    }
}
