/*
 * Carries a match-mode command on top of the fields of ChatRoomCMDBean. It holds a
 * MatchUserSelectInfo, an array of MatchXDDX read from the JSON key list, and an array of
 * AnimInfo, whose three strings are held in public fields. writeToParcel adds these three values
 * after the base data, and the Parcel constructor reads them back in the same order. Each nested
 * type is rebuilt by its own CREATOR or class loader.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoom4MatchGBXDBean extends ChatRoomCMDBean implements Parcelable {

    @SerializedName("select_info")
    private MatchUserSelectInfo selectInfo;
    @SerializedName("list")
    private MatchXDDX[] xddxList;
    private AnimInfo[] animInfos;


    public MatchUserSelectInfo getSelectInfo() {
        return selectInfo;
    }

    public MatchXDDX[] getXddxList() {
        return xddxList;
    }

    public void setSelectInfo(MatchUserSelectInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    public void setXddxList(MatchXDDX[] xddxList) {
        this.xddxList = xddxList;
    }

    public static final Creator<ChatRoom4MatchGBXDBean> CREATOR = new Creator<ChatRoom4MatchGBXDBean>() {
        @Override
        public ChatRoom4MatchGBXDBean createFromParcel(Parcel in) {
            return new ChatRoom4MatchGBXDBean(in);
        }

        @Override
        public ChatRoom4MatchGBXDBean[] newArray(int size) {
            return new ChatRoom4MatchGBXDBean[size];
        }
    };

    public ChatRoom4MatchGBXDBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data first, since the Parcel constructor calls super(in) before reading the three
        // values below.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.selectInfo, flags);
        // The write order is selectInfo, animInfos, xddxList, which differs from the declaration
        // order, and the constructor reads in this same order. A null array is written as length
        // -1 and created back as null.
        dest.writeTypedArray(this.animInfos, flags);
        dest.writeTypedArray(this.xddxList, flags);
    }

    public ChatRoom4MatchGBXDBean(Parcel in) {
        super(in);
        // selectInfo comes back through readParcelable, which needs MatchUserSelectInfo's class
        // loader to resolve the class name that writeParcelable stored.
        this.selectInfo = in.readParcelable(MatchUserSelectInfo.class.getClassLoader());
        this.animInfos = in.createTypedArray(AnimInfo.CREATOR);
        this.xddxList = in.createTypedArray(MatchXDDX.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three public strings, forground, background and animUrl. They can be set without accessors
     * and are written and read in that order.
     */
    public static class AnimInfo implements Parcelable {
        public String forground;
        public String background;
        public String animUrl;

        public static final Creator<AnimInfo> CREATOR = new Creator<AnimInfo>() {
            @Override
            public AnimInfo createFromParcel(Parcel in) {
                return new AnimInfo(in);
            }

            @Override
            public AnimInfo[] newArray(int size) {
                return new AnimInfo[size];
            }
        };

        public AnimInfo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.forground);
            dest.writeString(this.background);
            dest.writeString(this.animUrl);
        }

        public AnimInfo(Parcel in) {
            this.forground = in.readString();
            this.background = in.readString();
            this.animUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
