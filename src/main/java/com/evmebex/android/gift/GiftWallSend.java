/*
 * Models a response that extends RichHttpResult with a code, a toast string, two long amounts
 * named balance and lack, and a nested GiftWallSendResult of string fields grouped under r_ and s_
 * prefixes. Both the outer and the nested class implement Parcelable by hand, writing fields in a
 * fixed order and reading them back in that same order. The nested result rides inside the outer
 * parcel through writeParcelable, so one read of GiftWallSend restores both objects.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class GiftWallSend extends RichHttpResult implements Parcelable {

    /**
     * Fields declared by this class; writeToParcel and the Parcel constructor handle exactly these
     * five.
     */
    private int code;
    private String toast;
    private long balance;
    private long lack;
    private GiftWallSendResult result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getLack() {
        return lack;
    }

    public void setLack(long lack) {
        this.lack = lack;
    }

    public GiftWallSendResult getResult() {
        return result;
    }

    public void setResult(GiftWallSendResult result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be built and parcelled without an outer instance; every field
     * is a String, including combo and the two update times, and this class does no conversion on
     * any of them.
     */
    public static class GiftWallSendResult implements Parcelable {

        private String combo;
        private String g_type;
        private String pg_id;
        private String mid;
        private String r_update_time;
        private String r_user_id;
        private String r_user_name;
        private String s_update_time;
        private String s_user_id;
        private String s_user_name;

        public String getCombo() {
            return combo;
        }

        public void setCombo(String combo) {
            this.combo = combo;
        }

        public String getG_type() {
            return g_type;
        }

        public void setG_type(String g_type) {
            this.g_type = g_type;
        }

        public String getPg_id() {
            return pg_id;
        }

        public void setPg_id(String pg_id) {
            this.pg_id = pg_id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getR_update_time() {
            return r_update_time;
        }

        public void setR_update_time(String r_update_time) {
            this.r_update_time = r_update_time;
        }

        public String getR_user_id() {
            return r_user_id;
        }

        public void setR_user_id(String r_user_id) {
            this.r_user_id = r_user_id;
        }

        public String getR_user_name() {
            return r_user_name;
        }

        public void setR_user_name(String r_user_name) {
            this.r_user_name = r_user_name;
        }

        public String getS_update_time() {
            return s_update_time;
        }

        public void setS_update_time(String s_update_time) {
            this.s_update_time = s_update_time;
        }

        public String getS_user_id() {
            return s_user_id;
        }

        public void setS_user_id(String s_user_id) {
            this.s_user_id = s_user_id;
        }

        public String getS_user_name() {
            return s_user_name;
        }

        public void setS_user_name(String s_user_name) {
            this.s_user_name = s_user_name;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten strings in declaration order; the Parcel constructor below reads the same ten in
            // the same sequence, and a null field is written and read back as null.
            dest.writeString(this.combo);
            dest.writeString(this.g_type);
            dest.writeString(this.pg_id);
            dest.writeString(this.mid);
            dest.writeString(this.r_update_time);
            dest.writeString(this.r_user_id);
            dest.writeString(this.r_user_name);
            dest.writeString(this.s_update_time);
            dest.writeString(this.s_user_id);
            dest.writeString(this.s_user_name);
        }

        /**
         * Called by this class's CREATOR when the outer class reads result with readParcelable.
         */
        public GiftWallSendResult(Parcel in) {
            this.combo = in.readString();
            this.g_type = in.readString();
            this.pg_id = in.readString();
            this.mid = in.readString();
            this.r_update_time = in.readString();
            this.r_user_id = in.readString();
            this.r_user_name = in.readString();
            this.s_update_time = in.readString();
            this.s_user_id = in.readString();
            this.s_user_name = in.readString();
        }

        /**
         * The outer readParcelable finds this CREATOR through the class loader passed to it.
         */
        public static final Creator<GiftWallSendResult> CREATOR = new Creator<GiftWallSendResult>() {
            @Override
            public GiftWallSendResult createFromParcel(Parcel source) {
                return new GiftWallSendResult(source);
            }

            @Override
            public GiftWallSendResult[] newArray(int size) {
                return new GiftWallSendResult[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is code, toast, balance, lack, result; the two longs use writeLong, so they
        // round-trip at full width.
        dest.writeInt(this.code);
        dest.writeString(this.toast);
        dest.writeLong(this.balance);
        dest.writeLong(this.lack);
        // writeParcelable stores the runtime class name ahead of the object, which lets
        // readParcelable rebuild it and lets a null result round-trip as null.
        dest.writeParcelable(this.result, flags);
    }

    public GiftWallSend(Parcel in) {
        this.code = in.readInt();
        this.toast = in.readString();
        this.balance = in.readLong();
        this.lack = in.readLong();
        // The nested class's loader resolves the class name that writeParcelable stored.
        this.result = in.readParcelable(GiftWallSendResult.class.getClassLoader());
    }

    /**
     * Factory Android uses to rebuild a GiftWallSend from a Parcel, and to allocate typed arrays
     * when reading several.
     */
    public static final Creator<GiftWallSend> CREATOR = new Creator<GiftWallSend>() {
        @Override
        public GiftWallSend createFromParcel(Parcel source) {
            return new GiftWallSend(source);
        }

        @Override
        public GiftWallSend[] newArray(int size) {
            return new GiftWallSend[size];
        }
    };
}
