/*
 * Gson-mapped result of opening a chest: keys consumed, whether to vibrate, the regular gifts, any
 * surprise gifts, and the updated shared-chest and miracle counters. It is also Parcelable. It
 * writes its RichHttpResult state first and then its own fields, with each gift carried as a
 * Parcelable BoxGiftBean, so the Parcel constructor must read in exactly the order writeToParcel
 * writes.
 */
package com.evmebex.chatroom.bbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

import app.core.util.ListUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoxOpenSurprisedBean extends RichHttpResult implements Serializable {
    /**
     * key_num : [int]打开宝箱要消耗的钥匙数量
     * shake : [bool]是否震动
     * gift_ext : [array_object]礼物列表
     */
    /**
     * 打开宝箱要消耗的钥匙数量
     */
    @SerializedName("key_num")
    private int num;
    /**
     * 是否产生震动
     */
    @SerializedName("shake")
    private boolean shake;
    /**
     * 惊喜礼物列表
     */
    @SerializedName("gift_ext")
    private List<BoxGiftBean> giftExt;
    /**
     * 开箱礼物列表
     * */
    @SerializedName("gift_info")
    private List<BoxGiftBean> giftInfo;

    /**
     * 社交宝箱已开启的份数
     * */
    @SerializedName("treasure_box_open")
    private int treasureBoxOpen;

    /**
     * 奇迹开箱值
     */
    @SerializedName("self_box_open")
    private int selfBoxOpen;

    /**
     * No-arg constructor for Gson and plain construction; the Parcel constructor below serves
     * CREATOR.
     */
    public BoxOpenSurprisedBean() {
    }


    /**
     * One gift in either list. Its parcel layout is giftId, price, giftImage, giftName, num,
     * priceDesc, which differs from the field declaration order, so the writer and the Parcel
     * constructor must be changed together.
     */
    public static class BoxGiftBean implements Parcelable {

        /**
         * gift_id : [int]宝箱礼物id
         * gift_img : [string]礼物图片
         * gift_name : [string]礼物名称
         * price : [int]礼物价格
         * num : [int]礼物数量
         * price_desc : [string]礼物价值描述
         */
        /**
         * 宝箱礼物id
         */
        @SerializedName("gift_id")
        private int giftId;
        /**
         * 礼物图片
         */
        @SerializedName("gift_img")
        private String giftImage;
        /**
         * 礼物名称
         */
        @SerializedName("gift_name")
        private String giftName;
        /**
         * 礼物数量
         */
        @SerializedName("num")
        private int num;
        @SerializedName("price")
        private int price;
        /**
         * 礼物价值描述
         */
        @SerializedName("price_desc")
        private String priceDesc;

        public BoxGiftBean() {
        }

        public int getGiftId() {
            return giftId;
        }

        public String getGiftImage() {
            return giftImage;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getNum() {
            return num;
        }

        public int getPrice() {
            return price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public void setGiftImage(String giftImage) {
            this.giftImage = giftImage;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        /**
         * Reports no special contents such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.giftId);
            parcel.writeInt(this.price);
            parcel.writeString(this.giftImage);
            parcel.writeString(this.giftName);
            parcel.writeInt(this.num);
            parcel.writeString(this.priceDesc);
        }

        /**
         * Reads the six values in the same order writeToParcel wrote them. Swapping two reads of
         * the same type would silently move data between fields, and mixing up an int read with a
         * String read corrupts everything read after it.
         */
        public BoxGiftBean(Parcel parcel) {
            this.giftId = parcel.readInt();
            this.price = parcel.readInt();
            this.giftImage = parcel.readString();
            this.giftName = parcel.readString();
            this.num = parcel.readInt();
            this.priceDesc = parcel.readString();
        }

        /**
         * Lets Android rebuild BoxGiftBean items, including those inside the parent's gift lists
         * when they are read back.
         */
        public static final Creator<BoxGiftBean> CREATOR = new Creator<BoxGiftBean>() {
            @Override
            public BoxGiftBean createFromParcel(Parcel parcel) {
                return new BoxGiftBean(parcel);
            }

            @Override
            public BoxGiftBean[] newArray(int i) {
                return new BoxGiftBean[i];
            }
        };
    }

    /**
     * A surprise event happens when the surprise gift list has items, as judged by
     * ListUtils2.isNotEmpty.
     */
    public boolean isTriggerSurpriseEvent() {
        return ListUtils2.isNotEmpty(this.giftExt);
    }

    public List<BoxGiftBean> getGiftExt() {
        return giftExt;
    }

    public List<BoxGiftBean> getGiftInfo() {
        return giftInfo;
    }

    public int getNum() {
        return num;
    }

    public int getSelfBoxOpen() {
        return selfBoxOpen;
    }

    public int getTreasureBoxOpen() {
        return treasureBoxOpen;
    }

    public boolean isShake() {
        return shake;
    }

    public void setGiftExt(List<BoxGiftBean> giftExt) {
        this.giftExt = giftExt;
    }

    public void setGiftInfo(List<BoxGiftBean> giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSelfBoxOpen(int selfBoxOpen) {
        this.selfBoxOpen = selfBoxOpen;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setTreasureBoxOpen(int treasureBoxOpen) {
        this.treasureBoxOpen = treasureBoxOpen;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The read order in the Parcel constructor must match this: parent data, num, shake,
        // giftInfo, giftExt, treasureBoxOpen, selfBoxOpen.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.num);
        parcel.writeByte((byte) (this.shake ? 1 : 0));
        // writeList writes each gift as a tagged value, so reading needs a class loader that can
        // find BoxGiftBean, which the constructor supplies.
        parcel.writeList(this.giftInfo);
        parcel.writeList(this.giftExt);
        parcel.writeInt(this.treasureBoxOpen);
        parcel.writeInt(this.selfBoxOpen);
    }

    public BoxOpenSurprisedBean(Parcel parcel) {
        // The parent must consume exactly what its writeToParcel produced; otherwise every field
        // read after it shifts.
        super(parcel);
        this.num = parcel.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        this.shake = parcel.readByte() != 0;
        // Each list starts as a new ArrayList that readList fills, so after a round trip giftInfo
        // and giftExt are lists rather than null.
        this.giftInfo = new ArrayList<>();
        parcel.readList(this.giftInfo, BoxGiftBean.class.getClassLoader());
        this.giftExt = new ArrayList<>();
        parcel.readList(this.giftExt, BoxGiftBean.class.getClassLoader());
        this.treasureBoxOpen = parcel.readInt();
        this.selfBoxOpen = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild this result from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<BoxOpenSurprisedBean> CREATOR = new Parcelable.Creator<BoxOpenSurprisedBean>() {
        @Override
        public BoxOpenSurprisedBean createFromParcel(Parcel parcel) {
            return new BoxOpenSurprisedBean(parcel);
        }

        @Override
        public BoxOpenSurprisedBean[] newArray(int i) {
            return new BoxOpenSurprisedBean[i];
        }
    };
}
