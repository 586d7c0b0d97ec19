/*
 * Holds one order info string and lets Android pass it between components as a Parcelable.
 */
package com.qualario.alipay;

import android.os.Parcel;
import android.os.Parcelable;

import core.pay.UserState;

public class AliPayInfoImpli implements UserState,Parcelable{

    private String orderInfo;//支付宝返回的订单详情

    public AliPayInfoImpli() {
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only orderInfo; the Parcel constructor reads it back, so any new field must be
        // added to both in the same order.
        parcel.writeString(orderInfo);
    }

    public AliPayInfoImpli(Parcel parcel)
    {
        orderInfo = parcel.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<AliPayInfoImpli> CREATOR = new Creator<AliPayInfoImpli>()
    {
        @Override
        public AliPayInfoImpli createFromParcel(Parcel parcel)
        {
            return new AliPayInfoImpli(parcel);
        }

        @Override
        public AliPayInfoImpli[] newArray(int i)
        {
            return new AliPayInfoImpli[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
