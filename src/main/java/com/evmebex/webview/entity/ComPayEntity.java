/*
 * Parcelable carrier for order-confirmation payment data: five int fields, including buy_id,
 * seller_id and goods_amount, and five String fields, including notify_url and close_url. Nothing
 * is initialised, so a fresh instance holds 0 and null until setters run. writeToParcel and the
 * Parcel constructor share one field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认订单时的实体
 */

public class ComPayEntity implements Parcelable {

    private int buy_id;
    private int seller_id;
    private int payment_type;
    private int order_overtime;
    private String order_biz;
    private String goods_id;
    private String goods_desc;
    private String notify_url;
    private String close_url;
    private int goods_amount;


    @Override
    public int describeContents() {
        return 0;
    }

    public ComPayEntity() {
    }

    public int getBuy_id() {
        return buy_id;
    }

    public String getClose_url() {
        return close_url;
    }

    public int getGoods_amount() {
        return goods_amount;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_biz() {
        return order_biz;
    }

    public int getOrder_overtime() {
        return order_overtime;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setBuy_id(int buy_id) {
        this.buy_id = buy_id;
    }

    public void setClose_url(String close_url) {
        this.close_url = close_url;
    }

    public void setGoods_amount(int goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrder_biz(String order_biz) {
        this.order_biz = order_biz;
    }

    public void setOrder_overtime(int order_overtime) {
        this.order_overtime = order_overtime;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    /**
     * 将ComPayEntity数据进行进行序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {

        // The layout is four ints, then five strings, then goods_amount as a trailing int.
        // Reordering any write without the matching read shifts later values. For example, writing
        // goods_amount first would make buy_id receive the amount.
        dest.writeInt(buy_id);
        dest.writeInt(seller_id);
        dest.writeInt(payment_type);
        dest.writeInt(order_overtime);
        dest.writeString(order_biz);
        dest.writeString(goods_id);
        dest.writeString(goods_desc);
        dest.writeString(notify_url);
        dest.writeString(close_url);
        dest.writeInt(goods_amount);

    }

    /**
     * 反序列化ComPayEntity
     */
    public ComPayEntity(Parcel in) {
        // Reads back in writeToParcel's order. Strings written as null return as null.
        buy_id = in.readInt();
        seller_id = in.readInt();
        payment_type = in.readInt();
        order_overtime = in.readInt();
        order_biz = in.readString();
        goods_id = in.readString();
        goods_desc = in.readString();
        notify_url = in.readString();
        close_url = in.readString();
        goods_amount = in.readInt();

    }


    /**
     * 生成ComPayEntity实例,为方便实现Parcelable,序列化的顺尤需要一致
     */
    public static final Creator<ComPayEntity> CREATOR = new Creator<ComPayEntity>() {
        @Override
        public ComPayEntity[] newArray(int size) {
            // Only allocates a null-filled array of the requested size; elements are created
            // separately.
            return new ComPayEntity[size];
        }

        @Override
        public ComPayEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the Parcel's read position must sit at the
            // start of this entity's data.
            return new ComPayEntity(source);
        }
    };

}
