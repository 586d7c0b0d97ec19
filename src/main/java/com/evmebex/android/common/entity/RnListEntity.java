/*
 * Groups seven RnEntity entries, one per named slot, into a single Parcelable. Each slot is
 * written as a nested Parcelable and read back with RnEntity's class loader, so the container
 * depends on RnEntity's own write/read order being intact. Any slot can be null, and null slots
 * round-trip as null.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each getter returns the stored RnEntity reference itself, so changes made through it affect the
 * object held here.
 */
public class RnListEntity implements Parcelable {

    /**
     * vip : {"endpoint":"vip_page","status":1,"params":"{\"test\":1}","isShow":true}
     * myCollection : {"endpoint":"my_favourite_hero","status":0,"params":"{\"my_favourite_hero\":1}","isShow":true}
     * myWallet : {"endpoint":"my_wallent","status":1,"params":"{\"my_wallent\":1}","isShow":true}
     * myOrder : {"endpoint":"my_order","status":0,"params":"{\"my_order\":1}","isShow":true}
     * applyGod : {"endpoint":"god_apply","status":1,"params":"{\"apply_god\":1}","isShow":true}
     * godAuthentication : {"endpoint":"god_authentication","status":0,"params":"{\"god_authentication\":1}","isShow":true}
     */

    private RnEntity vip;
    private RnEntity myCollection;
    private RnEntity myWallet;
    private RnEntity myOrder;
    private RnEntity applyGod;
    private RnEntity godAuthentication;
    /**
     * grabCenter is missing from the sample in the comment above but is still written and read as
     * the seventh entry.
     */
    private RnEntity grabCenter;

    /**
     * Android locates this static CREATOR by name when unparcelling.
     */
    public static final Parcelable.Creator<RnListEntity> CREATOR = new Parcelable.Creator<RnListEntity>() {
        @Override
        public RnListEntity createFromParcel(Parcel in) {
            return new RnListEntity(in);
        }

        @Override
        public RnListEntity[] newArray(int size) {
            return new RnListEntity[size];
        }
    };


    public RnEntity getApplyGod() {
        return applyGod;
    }

    public RnEntity getGodAuthentication() {
        return godAuthentication;
    }

    public RnEntity getGrabCenter() {
        return grabCenter;
    }

    public RnEntity getMyCollection() {
        return myCollection;
    }

    public RnEntity getMyOrder() {
        return myOrder;
    }

    public RnEntity getMyWallet() {
        return myWallet;
    }

    public RnEntity getVip() {
        return vip;
    }

    public void setApplyGod(RnEntity applyGod) {
        this.applyGod = applyGod;
    }

    public void setGodAuthentication(RnEntity godAuthentication) {
        this.godAuthentication = godAuthentication;
    }

    public void setGrabCenter(RnEntity grabCenter) {
        this.grabCenter = grabCenter;
    }

    public void setMyCollection(RnEntity myCollection) {
        this.myCollection = myCollection;
    }

    public void setMyOrder(RnEntity myOrder) {
        this.myOrder = myOrder;
    }

    public void setMyWallet(RnEntity myWallet) {
        this.myWallet = myWallet;
    }

    public void setVip(RnEntity vip) {
        this.vip = vip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven entries are written in a fixed order: vip, myCollection, myWallet, myOrder, applyGod,
     * godAuthentication, grabCenter. The Parcel constructor reads the same seven in the same order,
     * so both sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each entry's class name plus its fields, or a null marker when
        // the slot is empty.
        dest.writeParcelable(this.vip, flags);
        dest.writeParcelable(this.myCollection, flags);
        dest.writeParcelable(this.myWallet, flags);
        dest.writeParcelable(this.myOrder, flags);
        dest.writeParcelable(this.applyGod, flags);
        dest.writeParcelable(this.godAuthentication, flags);
        dest.writeParcelable(this.grabCenter, flags);
    }

    /**
     * All seven slots start as null until set.
     */
    public RnListEntity() {
    }

    public RnListEntity(Parcel in) {
        // RnEntity's class loader is passed so the class name stored by writeParcelable resolves
        // to RnEntity; the seven reads follow the write order.
        this.vip = in.readParcelable(RnEntity.class.getClassLoader());
        this.myCollection = in.readParcelable(RnEntity.class.getClassLoader());
        this.myWallet = in.readParcelable(RnEntity.class.getClassLoader());
        this.myOrder = in.readParcelable(RnEntity.class.getClassLoader());
        this.applyGod = in.readParcelable(RnEntity.class.getClassLoader());
        this.godAuthentication = in.readParcelable(RnEntity.class.getClassLoader());
        this.grabCenter = in.readParcelable(RnEntity.class.getClassLoader());
    }
}
