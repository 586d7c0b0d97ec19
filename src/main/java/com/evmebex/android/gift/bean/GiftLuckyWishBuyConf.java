/*
 * Extends RichHttpResult and adds four exchange-related values that are carried across a Parcel.
 * Only these four fields are written and read, so any state inherited from RichHttpResult is not
 * part of the parceled form.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class GiftLuckyWishBuyConf extends RichHttpResult implements Parcelable {

    private long exchange_ratio;
    private boolean can_auto_exchange;
    private long current_luck_num;
    private long exchange_luck_num;

    /**
     * Calls super() implicitly, so RichHttpResult needs an accessible no-arg constructor; fields
     * are read in writeToParcel's order: long, byte, long, long.
     */
    public GiftLuckyWishBuyConf(Parcel in) {
        exchange_ratio = in.readLong();
        // writeToParcel stores the boolean as one byte (1 for true, 0 for false), and any non-zero
        // byte reads back as true.
        can_auto_exchange = in.readByte() != 0;
        current_luck_num = in.readLong();
        exchange_luck_num = in.readLong();
    }

    public static final Creator<GiftLuckyWishBuyConf> CREATOR = new Creator<GiftLuckyWishBuyConf>() {
        @Override
        public GiftLuckyWishBuyConf createFromParcel(Parcel in) {
            return new GiftLuckyWishBuyConf(in);
        }

        @Override
        public GiftLuckyWishBuyConf[] newArray(int size) {
            return new GiftLuckyWishBuyConf[size];
        }
    };

    public long getCurrent_luck_num() {
        return current_luck_num;
    }

    public long getExchange_luck_num() {
        return exchange_luck_num;
    }

    public long getExchange_ratio() {
        return exchange_ratio;
    }

    public boolean isCan_auto_exchange() {
        return can_auto_exchange;
    }

    public void setCan_auto_exchange(boolean can_auto_exchange) {
        this.can_auto_exchange = can_auto_exchange;
    }

    public void setCurrent_luck_num(long current_luck_num) {
        this.current_luck_num = current_luck_num;
    }

    public void setExchange_luck_num(long exchange_luck_num) {
        this.exchange_luck_num = exchange_luck_num;
    }

    public void setExchange_ratio(long exchange_ratio) {
        this.exchange_ratio = exchange_ratio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; placing the byte anywhere else would
        // misalign the longs that follow.
        dest.writeLong(this.exchange_ratio);
        dest.writeByte((byte) (this.can_auto_exchange ? 1 : 0));
        dest.writeLong(this.current_luck_num);
        dest.writeLong(this.exchange_luck_num);
    }
}
