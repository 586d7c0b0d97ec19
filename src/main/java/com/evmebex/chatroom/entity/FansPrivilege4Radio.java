/*
 * Describes one fan privilege bound from JSON through explicit SerializedName keys: level, status,
 * remaining amount with its display text, price with its display text, product type and package
 * type. The fields go through a Parcel as ints, a long and strings in one fixed order, which the
 * Parcel constructor reads back field for field.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FansPrivilege4Radio implements Parcelable {
    /**
     * Each key is named explicitly, so renaming a Java field does not change what Gson reads. Only
     * remainDesc and priceDesc differ from their keys ("remain_str", "price_str").
     */
    @SerializedName("level")
    private int level;
    @SerializedName("status")
    private int status;//0-否；1-是
    /**
     * A long, and it is parcelled with writeLong/readLong; changing the type on only one side
     * would misread every later field.
     */
    @SerializedName("remain")
    private long remain;
    @SerializedName("remain_str")
    private String remainDesc;
    /**
     * An int amount, with priceDesc carrying its display text separately.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("price_str")
    private String priceDesc;
    @SerializedName("product_type")
    private String productType;

    @SerializedName("package_type")
    private int packageType;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRemain() {
        return remain;
    }

    public void setRemain(long remain) {
        this.remain = remain;
    }

    public String getRemainDesc() {
        return remainDesc;
    }

    public void setRemainDesc(String remainDesc) {
        this.remainDesc = remainDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public FansPrivilege4Radio() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is level, status, remain, remainDesc, price, priceDesc, productType,
        // packageType, and it must stay the same as the reads in FansPrivilege4Radio(Parcel).
        dest.writeInt(this.level);
        dest.writeInt(this.status);
        dest.writeLong(this.remain);
        dest.writeString(this.remainDesc);
        dest.writeInt(this.price);
        dest.writeString(this.priceDesc);
        dest.writeString(this.productType);
        dest.writeInt(this.packageType);
    }

    /**
     * Mirrors writeToParcel field for field. For example, reading remain with readInt would
     * consume only half of the long and shift remainDesc and every field after it.
     */
    public FansPrivilege4Radio(Parcel in) {
        this.level = in.readInt();
        this.status = in.readInt();
        this.remain = in.readLong();
        this.remainDesc = in.readString();
        this.price = in.readInt();
        this.priceDesc = in.readString();
        this.productType = in.readString();
        this.packageType = in.readInt();
    }

    public static final Creator<FansPrivilege4Radio> CREATOR = new Creator<FansPrivilege4Radio>() {
        @Override
        public FansPrivilege4Radio createFromParcel(Parcel source) {
            return new FansPrivilege4Radio(source);
        }

        @Override
        public FansPrivilege4Radio[] newArray(int size) {
            return new FansPrivilege4Radio[size];
        }
    };
}
