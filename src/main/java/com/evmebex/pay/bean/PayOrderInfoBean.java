/*
 * Parcelable bundle of payment-start data. It holds one structured PayWeChatOrderInfo plus string
 * payloads in alipay_info, alipay_h5_info, weixin_h5_info and yinlian_info, along with reco_type,
 * referer, mp_id and mp_path. Only the weixin_info entry is an object; every other field is a
 * plain string. All nine fields cross the Parcel in declaration order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.evmebex.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.pay.wechat.PayWeChatOrderInfo;

public class PayOrderInfoBean implements Parcelable {

    /**
     * This is the only nested Parcelable here, so it is the only field whose type must supply its
     * own CREATOR and class loader when read.
     */
    private PayWeChatOrderInfo weixin_info;
    private String alipay_info;
    private String alipay_h5_info;
    private String weixin_h5_info;
    private String yinlian_info;
    private String reco_type;
    private String referer;
    private String mp_id;
    private String mp_path;

    public PayWeChatOrderInfo getWeixin_info() {
        return weixin_info;
    }

    public void setWeixin_info(PayWeChatOrderInfo weixin_info) {
        this.weixin_info = weixin_info;
    }

    public String getAlipay_info() {
        return alipay_info;
    }

    public void setAlipay_info(String alipay_info) {
        this.alipay_info = alipay_info;
    }

    public String getAlipay_h5_info() {
        return alipay_h5_info;
    }

    public void setAlipay_h5_info(String alipay_h5_info) {
        this.alipay_h5_info = alipay_h5_info;
    }

    public String getWeixin_h5_info() {
        return weixin_h5_info;
    }

    public void setWeixin_h5_info(String weixin_h5_info) {
        this.weixin_h5_info = weixin_h5_info;
    }

    public String getYinlian_info() {
        return yinlian_info;
    }

    public void setYinlian_info(String yinlian_info) {
        this.yinlian_info = yinlian_info;
    }

    public String getReco_type() {
        return reco_type;
    }

    public void setReco_type(String reco_type) {
        this.reco_type = reco_type;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getMp_id() {
        return mp_id;
    }

    public void setMp_id(String mp_id) {
        this.mp_id = mp_id;
    }

    public String getMp_path() {
        return mp_path;
    }

    public void setMp_path(String mp_path) {
        this.mp_path = mp_path;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags 0 are passed here instead of the incoming flags. writeParcelable accepts null and
        // readParcelable returns null in that case, so a missing weixin_info survives the round
        // trip.
        dest.writeParcelable(this.weixin_info, 0);
        dest.writeString(this.alipay_info);
        dest.writeString(this.alipay_h5_info);
        dest.writeString(this.weixin_h5_info);
        dest.writeString(this.yinlian_info);
        dest.writeString(this.reco_type);
        dest.writeString(this.referer);
        dest.writeString(this.mp_id);
        dest.writeString(this.mp_path);
    }

    public PayOrderInfoBean() {
    }

    public PayOrderInfoBean(Parcel in) {
        // The nested object has to be read first because it was written first. The string reads
        // that follow line up only if this order matches writeToParcel exactly.
        this.weixin_info = in.readParcelable(PayWeChatOrderInfo.class.getClassLoader());
        this.alipay_info = in.readString();
        this.alipay_h5_info = in.readString();
        this.weixin_h5_info = in.readString();
        this.yinlian_info = in.readString();
        this.reco_type = in.readString();
        this.referer = in.readString();
        this.mp_id = in.readString();
        this.mp_path = in.readString();
    }

    public static final Creator<PayOrderInfoBean> CREATOR = new Creator<PayOrderInfoBean>() {
        @Override
        public PayOrderInfoBean createFromParcel(Parcel source) {
            return new PayOrderInfoBean(source);
        }

        @Override
        public PayOrderInfoBean[] newArray(int size) {
            return new PayOrderInfoBean[size];
        }
    };
}
