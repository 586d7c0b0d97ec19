/*
 * Result of claiming a red packet: a code, a status and an award amount, added to the shared HTTP
 * result fields and parceled after them.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class ReceiveRedPacketEntity extends RichHttpResult implements Parcelable {
    private int code;
    private int status;
    /**
     * A long, written with writeLong; reading it back with readInt would put every later read out
     * of step.
     */
    private long award;

    public long getAward() {
        return award;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public void setAward(long award) {
        this.award = award;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields first, then code, status and award; the Parcel constructor reads them in
        // that exact order after super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.code);
        dest.writeInt(this.status);
        dest.writeLong(this.award);
    }

    public ReceiveRedPacketEntity() {
    }

    public ReceiveRedPacketEntity(Parcel in) {
        super(in);
        this.code = in.readInt();
        this.status = in.readInt();
        this.award = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReceiveRedPacketEntity> CREATOR = new Parcelable.Creator<ReceiveRedPacketEntity>() {
        @Override
        public ReceiveRedPacketEntity createFromParcel(Parcel source) {
            return new ReceiveRedPacketEntity(source);
        }

        @Override
        public ReceiveRedPacketEntity[] newArray(int size) {
            return new ReceiveRedPacketEntity[size];
        }
    };
}
