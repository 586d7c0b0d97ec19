package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a gift's name, scope, gou_liang amount and image.
 */
public class GiftInfoEntity implements Parcelable {
    private String name;// 礼物名称
    private String scope;// 筛选范围
    private int gou_liang;// 勾粮
    private String img;// 图片

    public int getGou_liang() {
        return gou_liang;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public void setGou_liang(int gou_liang) {
        this.gou_liang = gou_liang;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // gou_liang is written as an int between the scope and img strings. The Parcel constructor
        // mirrors this order, and moving one side without the other misreads every field after it.
        dest.writeString(this.name);
        dest.writeString(this.scope);
        dest.writeInt(this.gou_liang);
        dest.writeString(this.img);
    }

    public GiftInfoEntity(Parcel in) {
        this.name = in.readString();
        this.scope = in.readString();
        this.gou_liang = in.readInt();
        this.img = in.readString();
    }

    /**
     * Fields stay null or 0 until set.
     */
    public GiftInfoEntity() {
    }

    public static final Parcelable.Creator<GiftInfoEntity> CREATOR = new Parcelable.Creator<GiftInfoEntity>() {
        public GiftInfoEntity createFromParcel(Parcel in) {
            return new GiftInfoEntity(in);
        }

        public GiftInfoEntity[] newArray(int size) {
            return new GiftInfoEntity[size];
        }
    };
}
