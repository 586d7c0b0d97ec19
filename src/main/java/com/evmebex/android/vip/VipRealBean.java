/*
 * Holds a smaller set of the display data VipBean carries, parsed from the same f_level, nobility
 * and decorates keys, and passes it between components as a Parcelable. Its three values are
 * parceled in a fixed order: the int first, then the two nested Parcelables.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VipRealBean implements Parcelable {

    /**
     * Uses the same f_level key as VipBean, so one JSON object can fill either class.
     */
    @SerializedName("f_level")
    private int fansLevel4ChatRoomRadio;//声聊粉丝榜等级


    @SerializedName("nobility")
    private NobilityInfo nobilityInfo;

    @SerializedName("decorates")
    private DecorateInfo decorateInfo;

    public VipRealBean() {
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }

    public NobilityInfo getNobilityInfo() {
        return nobilityInfo;
    }

    public void setDecorateInfo(DecorateInfo decorateInfo) {
        this.decorateInfo = decorateInfo;
    }

    public void setNobilityInfo(NobilityInfo nobilityInfo) {
        this.nobilityInfo = nobilityInfo;
    }


    /**
     * 0 means no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; the nested objects go through
        // writeParcelable, which writes a null marker when a field is null.
        dest.writeInt(this.fansLevel4ChatRoomRadio);
        dest.writeParcelable(this.nobilityInfo, flags);
        dest.writeParcelable(this.decorateInfo, flags);
    }

    public VipRealBean(Parcel in) {
        this.fansLevel4ChatRoomRadio = in.readInt();
        // Each nested object is read with its own class's loader so that readParcelable can find
        // the matching CREATOR.
        this.nobilityInfo = in.readParcelable(NobilityInfo.class.getClassLoader());
        this.decorateInfo = in.readParcelable(DecorateInfo.class.getClassLoader());
    }

    public static final Creator<VipRealBean> CREATOR = new Creator<VipRealBean>() {
        @Override
        public VipRealBean createFromParcel(Parcel source) {
            return new VipRealBean(source);
        }

        @Override
        public VipRealBean[] newArray(int size) {
            return new VipRealBean[size];
        }
    };
}
