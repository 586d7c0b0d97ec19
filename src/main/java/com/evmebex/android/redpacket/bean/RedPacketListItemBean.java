/*
 * A response holding a description and a list of RedPacketInfoBean entries. It extends
 * RichHttpResult and is parcelable. The list is written as a typed list and read back through
 * RedPacketInfoBean.CREATOR, which rebuilds each entry. State inherited from RichHttpResult is not
 * part of the Parcel written here.
 */
package com.evmebex.android.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.android.redpacket.RedPacketInfoBean;

import java.util.List;

public class RedPacketListItemBean extends RichHttpResult implements Parcelable {

    private String desc;
    private List<RedPacketInfoBean> list;


    public RedPacketListItemBean() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<RedPacketInfoBean> getList() {
        return list;
    }

    public void setList(List<RedPacketInfoBean> list) {
        this.list = list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        // writeTypedList writes a marker for a null list, and createTypedArrayList returns null
        // for that marker, so null survives the round trip. An empty list comes back as an empty
        // ArrayList.
        dest.writeTypedList(this.list);
    }

    public RedPacketListItemBean(Parcel in) {
        this.desc = in.readString();
        this.list = in.createTypedArrayList(RedPacketInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<RedPacketListItemBean> CREATOR = new Parcelable.Creator<RedPacketListItemBean>() {
        @Override
        public RedPacketListItemBean createFromParcel(Parcel source) {
            return new RedPacketListItemBean(source);
        }

        @Override
        public RedPacketListItemBean[] newArray(int size) {
            return new RedPacketListItemBean[size];
        }
    };

}
