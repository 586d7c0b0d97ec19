/*
 * Parcelable holder for an integer channel and the yinlian_info string, so both can travel inside
 * an Intent or Bundle.
 */
package com.qualario.ppay;

import android.os.Parcel;
import android.os.Parcelable;

import core.pay.UserState;

public class PPayInfoImpli implements UserState,Parcelable
{


    private int channel;
    private String yinlian_info;//银联返回的订单详情

    public PPayInfoImpli() {
    }

    public int getChannel() {
        return channel;
    }

    public String getYinlian_info() {
        return yinlian_info;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setYinlian_info(String yinlian_info) {
        this.yinlian_info = yinlian_info;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel data carries no field names: channel is written first as an int, then the string,
        // and the Parcel constructor must read them in exactly that order or the values shift.
        parcel.writeInt(channel);
        parcel.writeString(yinlian_info);
    }

    public PPayInfoImpli(Parcel parcel)
    {
        channel = parcel.readInt();
        yinlian_info = parcel.readString();
    }

    /**
     * Required by Android to recreate instances from a Parcel.
     */
    public static final Creator<PPayInfoImpli> CREATOR = new Creator<PPayInfoImpli>()
    {
        @Override
        public PPayInfoImpli createFromParcel(Parcel parcel)
        {
            return new PPayInfoImpli(parcel);
        }

        @Override
        public PPayInfoImpli[] newArray(int i)
        {
            return new PPayInfoImpli[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
