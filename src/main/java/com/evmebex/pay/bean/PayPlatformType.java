/*
 * Parcelable description of a payment method: an integer payment_type, an integer target and an
 * optional Ext that carries an app_id. Ext is itself Parcelable and is nested into the outer
 * parcel through writeParcelable, so a PayPlatformType and its Ext cross a Parcel together. The
 * reading constructor takes the two ints first, then the nested Ext.
 */
package com.evmebex.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPlatformType implements Parcelable {

    private int payment_type;//支付方式
    private int target;
    private Ext ext;

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payment_type);
        dest.writeInt(this.target);
        // A null ext is allowed: writeParcelable records it as null and readParcelable returns
        // null.
        dest.writeParcelable(this.ext, flags);
    }

    public PayPlatformType() {
    }

    public PayPlatformType(Parcel in) {
        this.payment_type = in.readInt();
        this.target = in.readInt();
        // Ext's class loader is passed so its CREATOR can be found when the nested object is
        // rebuilt.
        this.ext = in.readParcelable(Ext.class.getClassLoader());
    }

    public static final Creator<PayPlatformType> CREATOR = new Creator<PayPlatformType>() {
        @Override
        public PayPlatformType createFromParcel(Parcel source) {
            return new PayPlatformType(source);
        }

        @Override
        public PayPlatformType[] newArray(int size) {
            return new PayPlatformType[size];
        }
    };

    /**
     * Ext declares only a Parcel constructor and no no-argument one, so Java code can create it
     * only from a Parcel. app_id is a public field and is also exposed through a getter and
     * setter.
     */
    public static class Ext implements Parcelable{

        public String app_id;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.app_id);
        }

        public Ext(Parcel in) {
            this.app_id = in.readString();
        }

        public static final Creator<Ext> CREATOR = new Creator<Ext>() {
            @Override
            public Ext createFromParcel(Parcel source) {
                return new Ext(source);
            }

            @Override
            public Ext[] newArray(int size) {
                return new Ext[size];
            }
        };
    }

}
