/*
 * Holds first-recharge prompt settings from the server, including a nested ChargeV2 that carries a
 * schema string of its own, and makes both classes Parcelable. Values go in through setters and
 * come out through getters. writeToParcel and the Parcel constructor copy the seven fields in one
 * shared order, and the nested object is rebuilt through its own CREATOR.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class FirstrechargeBean implements Parcelable {
    private int button_type;
    private int recharge_alert;
    private int seconds;
    /**
     * The nested ChargeV2 holds a second schema string, separate from the schema field below.
     */
    private ChargeV2 v2;
    private String schema;
    private int status;
    private int is_show;//  0 不显示 1 显示

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setButton_type(int button_type) {
        this.button_type = button_type;
    }

    public void setRecharge_alert(int recharge_alert) {
        this.recharge_alert = recharge_alert;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setV2(ChargeV2 v2) {
        this.v2 = v2;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getButton_type() {
        return button_type;
    }

    public int getRecharge_alert() {
        return recharge_alert;
    }

    public int getSeconds() {
        return seconds;
    }

    public ChargeV2 getV2() {
        return v2;
    }

    public String getSchema() {
        return schema;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes button_type, recharge_alert, seconds, v2, schema, status, is_show in that order; the
     * Parcel constructor must read them in the same sequence, or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.button_type);
        dest.writeInt(this.recharge_alert);
        dest.writeInt(this.seconds);
        // writeParcelable stores v2's class name, which the reader resolves through ChargeV2's
        // class loader.
        dest.writeParcelable(this.v2, flags);
        dest.writeString(this.schema);
        dest.writeInt(this.status);
        dest.writeInt(this.is_show);
    }

    /**
     * The only declared constructor; it reads the fields back in writeToParcel's order.
     */
    public FirstrechargeBean(Parcel in) {
        this.button_type = in.readInt();
        this.recharge_alert = in.readInt();
        this.seconds = in.readInt();
        this.v2 = in.readParcelable(ChargeV2.class.getClassLoader());
        this.schema = in.readString();
        this.status = in.readInt();
        this.is_show = in.readInt();
    }

    public static final Parcelable.Creator<FirstrechargeBean> CREATOR = new Parcelable.Creator<FirstrechargeBean>() {

        @Override
        public FirstrechargeBean createFromParcel(Parcel in) {
            return new FirstrechargeBean(in);
        }

        @Override
        public FirstrechargeBean[] newArray(int size) {
            return new FirstrechargeBean[size];
        }
    };

    /**
     * Parcelable wrapper for one schema string, which is a public field and also has a getter and
     * setter. Its only declared constructor reads the value from a Parcel.
     */
    public static class ChargeV2 implements Parcelable {

        public String schema;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.schema);
        }


        public ChargeV2(Parcel in) {
            this.schema = in.readString();
        }


        /**
         * readParcelable in FirstrechargeBean reaches this CREATOR through the stored class name
         * to rebuild v2.
         */
        public static final Parcelable.Creator<ChargeV2> CREATOR = new Parcelable.Creator<ChargeV2>() {

            @Override
            public ChargeV2 createFromParcel(Parcel in) {
                return new ChargeV2(in);
            }

            @Override
            public ChargeV2[] newArray(int size) {
                return new ChargeV2[size];
            }
        };
    }

}
