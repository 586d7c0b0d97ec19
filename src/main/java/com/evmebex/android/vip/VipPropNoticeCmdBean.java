/*
 * Wraps a VipPropNoticeBean together with an outer type string and parcels both, the string first
 * and then the nested bean as a Parcelable; the Parcel constructor reads them back in that same
 * order.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class VipPropNoticeCmdBean implements Parcelable {

    public VipPropNoticeCmdBean() {
    }

    private String type;

    private VipPropNoticeBean data;

    public String getType() {
        return type;
    }

    public VipPropNoticeBean getData() {
        return data;
    }

    public void setData(VipPropNoticeBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // writeParcelable records the nested bean's class name and then its fields; a null data is
        // written as a marker and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public VipPropNoticeCmdBean(Parcel in) {
        this.type = in.readString();
        // VipPropNoticeBean's class loader lets readParcelable find that class's CREATOR.
        this.data = in.readParcelable(VipPropNoticeBean.class.getClassLoader());
    }

    public static final Creator<VipPropNoticeCmdBean> CREATOR = new Creator<VipPropNoticeCmdBean>() {
        @Override
        public VipPropNoticeCmdBean createFromParcel(Parcel source) {
            return new VipPropNoticeCmdBean(source);
        }

        @Override
        public VipPropNoticeCmdBean[] newArray(int size) {
            return new VipPropNoticeCmdBean[size];
        }
    };
}
