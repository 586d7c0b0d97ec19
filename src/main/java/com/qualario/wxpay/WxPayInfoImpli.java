/*
 * Parcelable container for WeChat payment request parameters plus a channel number, a path and an
 * ext string, so one filled-in object can be passed between Android components. The setters fill
 * it, writeToParcel flattens it, and the Parcel constructor, reached through CREATOR, rebuilds it.
 * No value is checked here; any field may stay null, and Parcel writeString and readString carry a
 * null through as null.
 */
package com.qualario.wxpay;

import android.os.Parcel;
import android.os.Parcelable;

import core.pay.UserState;

public class WxPayInfoImpli implements UserState,Parcelable
{
    private int channel;
    private String appid;
    private String partnerid;
    /**
     * packageValue and package_key are separate fields and both are parcelled; setting one leaves
     * the other as it was.
     */
    private String packageValue;
    private String package_key;
    private String nonceStr;
    private String prepayId;
    private String sign;
    private String timestamp;
    private String path;
    private String ext;

    public WxPayInfoImpli()
    {

    }

    public int getChannel() {
        return channel;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPackage_key() {
        return package_key;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getExt() {
        return ext;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPackage_key(String package_key) {
        this.package_key = package_key;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * The write order (channel, sign, timestamp, appid, partnerid, packageValue, package_key,
     * nonceStr, prepayId, path, ext) differs from the declaration order; the Parcel constructor
     * reads in this same order, and a Parcel has no field names, so changing one list without the
     * other shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(channel);
        parcel.writeString(sign);
        parcel.writeString(timestamp);
        parcel.writeString(appid);
        parcel.writeString(partnerid);
        parcel.writeString(packageValue);
        parcel.writeString(package_key);
        parcel.writeString(nonceStr);
        parcel.writeString(prepayId);
        parcel.writeString(path);
        parcel.writeString(ext);
    }

    /**
     * Reads in the exact order writeToParcel writes; for example, swapping the sign and timestamp
     * reads would put the timestamp string into sign and the sign into timestamp.
     */
    public WxPayInfoImpli(Parcel parcel)
    {
        channel = parcel.readInt();
        sign = parcel.readString();
        timestamp = parcel.readString();
        appid = parcel.readString();
        partnerid = parcel.readString();
        packageValue = parcel.readString();
        package_key = parcel.readString();
        nonceStr = parcel.readString();
        prepayId = parcel.readString();
        path = parcel.readString();
        ext = parcel.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to size an array of them.
     */
    public static final Creator<WxPayInfoImpli> CREATOR = new Creator<WxPayInfoImpli>()
    {
        @Override
        public WxPayInfoImpli createFromParcel(Parcel parcel)
        {
            return new WxPayInfoImpli(parcel);
        }

        @Override
        public WxPayInfoImpli[] newArray(int i)
        {
            return new WxPayInfoImpli[i];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
