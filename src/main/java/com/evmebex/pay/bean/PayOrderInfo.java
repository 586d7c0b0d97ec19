/*
 * Parcelable carrier for a payment order. It holds order id, pay_params, price, payment_trans_no
 * and x as strings, plus a list of sub-order ids, an OrderMasterInfo and a redirect URL. Instances
 * are filled through setters and can then cross a Parcel. writeToParcel and the Parcel constructor
 * handle the eight fields in one fixed order, so adding or moving a field means changing both.
 * Otherwise every later field is read from the wrong position.
 */
package com.evmebex.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.replay.entity.OrderMasterInfo;

import java.util.List;

public class PayOrderInfo implements Parcelable {

    private String order_id;
    private String pay_params;
    private String price;
    private String payment_trans_no;
    private String x;
    private List<String> sub_order_ids;
    private OrderMasterInfo info;
    private String redirect_url;

    public OrderMasterInfo getInfo() {
        return info;
    }

    public void setInfo(OrderMasterInfo info) {
        this.info = info;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_params() {
        return pay_params;
    }

    public void setPay_params(String pay_params) {
        this.pay_params = pay_params;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayment_trans_no() {
        return payment_trans_no;
    }

    public void setPayment_trans_no(String payment_trans_no) {
        this.payment_trans_no = payment_trans_no;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public List<String> getSub_order_ids() {
        return sub_order_ids;
    }

    public void setSub_order_ids(List<String> sub_order_ids) {
        this.sub_order_ids = sub_order_ids;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_id);
        dest.writeString(this.pay_params);
        dest.writeString(this.price);
        dest.writeString(this.payment_trans_no);
        dest.writeString(this.x);
        // writeStringList accepts a null list, and createStringArrayList then returns null. A null
        // list of sub-order ids therefore survives the round trip as null.
        dest.writeStringList(this.sub_order_ids);
        // The nested OrderMasterInfo is written with the caller's flags and must itself be
        // Parcelable. A null info is recorded and reads back as null.
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.redirect_url);
    }

    public PayOrderInfo() {
    }

    public PayOrderInfo(Parcel in) {
        this.order_id = in.readString();
        this.pay_params = in.readString();
        this.price = in.readString();
        this.payment_trans_no = in.readString();
        this.x = in.readString();
        this.sub_order_ids = in.createStringArrayList();
        // OrderMasterInfo's class loader is passed so the nested type's CREATOR can be resolved
        // when unparcelling.
        this.info = in.readParcelable(OrderMasterInfo.class.getClassLoader());
        this.redirect_url = in.readString();
    }

    public static final Creator<PayOrderInfo> CREATOR = new Creator<PayOrderInfo>() {
        @Override
        public PayOrderInfo createFromParcel(Parcel source) {
            return new PayOrderInfo(source);
        }

        @Override
        public PayOrderInfo[] newArray(int size) {
            return new PayOrderInfo[size];
        }
    };
}
