/*
 * Holds the seven string fields of a WeChat payment order and lets the order travel between
 * Android components as a Parcelable. Callers fill it field by field through the setters and read
 * it back through the getters. writeToParcel and the Parcel constructor move the fields in one
 * fixed sequence, and CREATOR hands that constructor to the framework when it unparcels an order.
 */
package com.evmebex.pay.wechat;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWeChatOrderInfo implements Parcelable {

    private String appid;
    private String partnerid;
    private String package_key;
    private String timeStamp;
    private String nonceStr;
    private String prepayid;
    private String sign;

    /**
     * No-argument constructor for building an order step by step with the setters; every field
     * starts as null.
     */
    public PayWeChatOrderInfo() {
    }

    public String getAppid() {
        return appid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackage_key() {
        return package_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackage_key(String package_key) {
        this.package_key = package_key;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Prints all seven fields, sign included, so logging this object writes out every value of
        // the order.
        return "PayWeChatOrderInfo{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", package_key='" + package_key + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence here must match the read sequence in the Parcel constructor exactly.
        // A Parcel carries no field names, so swapping two lines on one side would, for example,
        // load timeStamp into partnerid.
        dest.writeString(this.appid);
        dest.writeString(this.partnerid);
        dest.writeString(this.package_key);
        dest.writeString(this.timeStamp);
        dest.writeString(this.nonceStr);
        dest.writeString(this.prepayid);
        dest.writeString(this.sign);
    }

    /**
     * Rebuilds an order by reading the strings back in the sequence writeToParcel wrote them. A
     * field that was written as null reads back as null.
     */
    public PayWeChatOrderInfo(Parcel in) {
        this.appid = in.readString();
        this.partnerid = in.readString();
        this.package_key = in.readString();
        this.timeStamp = in.readString();
        this.nonceStr = in.readString();
        this.prepayid = in.readString();
        this.sign = in.readString();
    }

    /**
     * Used by the framework when unparcelling, for example from an Intent extra. newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Parcelable.Creator<PayWeChatOrderInfo> CREATOR = new Parcelable.Creator<PayWeChatOrderInfo>() {
        @Override
        public PayWeChatOrderInfo createFromParcel(Parcel source) {
            return new PayWeChatOrderInfo(source);
        }

        @Override
        public PayWeChatOrderInfo[] newArray(int size) {
            return new PayWeChatOrderInfo[size];
        }
    };
}
