/*
 * A response carrying a red packet's receive data: a description, the packet's RedPacketInfoBean,
 * and the list of RedPacketReceiveItemBean receivers. It extends RichHttpResult and writes only
 * its own three fields to a Parcel. The Parcel constructor restores them in the same order, and
 * CREATOR exposes it to the framework.
 */
package com.evmebex.android.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.android.redpacket.RedPacketInfoBean;

import java.util.List;

public class RedPacketReceiveNetBean extends RichHttpResult implements Parcelable {

    private String desc;
    private RedPacketInfoBean red_package;
    private List<RedPacketReceiveItemBean> receive_list;


    public RedPacketReceiveNetBean() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public RedPacketInfoBean getRed_package() {
        return red_package;
    }

    public void setRed_package(RedPacketInfoBean red_package) {
        this.red_package = red_package;
    }

    public List<RedPacketReceiveItemBean> getReceive_list() {
        return receive_list;
    }

    public void setReceive_list(List<RedPacketReceiveItemBean> receive_list) {
        this.receive_list = receive_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is desc, receive_list, then red_package, which differs from the
        // declared order. The constructor follows this write order, not the field order.
        dest.writeString(this.desc);
        dest.writeTypedList(this.receive_list);
        dest.writeParcelable(this.red_package, flags);
    }

    public RedPacketReceiveNetBean(Parcel in) {
        this.desc = in.readString();
        // Each list item is rebuilt by RedPacketReceiveItemBean.CREATOR, which runs that class's
        // Parcel constructor. A list written as null comes back as null.
        this.receive_list = in.createTypedArrayList(RedPacketReceiveItemBean.CREATOR);
        // A null red_package is read back as null.
        this.red_package = in.readParcelable(RedPacketInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RedPacketReceiveNetBean> CREATOR = new Parcelable.Creator<RedPacketReceiveNetBean>() {
        @Override
        public RedPacketReceiveNetBean createFromParcel(Parcel source) {
            return new RedPacketReceiveNetBean(source);
        }

        @Override
        public RedPacketReceiveNetBean[] newArray(int size) {
            return new RedPacketReceiveNetBean[size];
        }
    };
}
