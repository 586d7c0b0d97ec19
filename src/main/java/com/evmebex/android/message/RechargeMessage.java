/*
 * Holds a recharge request's schema URL and four long identifiers and carries them between
 * components as a Parcelable. The convenience constructors fill only some fields, leaving the
 * others at null or 0. writeToParcel and the Parcel constructor must keep the same field order for
 * values to round-trip.
 */
package com.evmebex.android.message;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeMessage implements Parcelable {
    private String schema_url;
    private long sender;
    private long receiver;
    private long roomId;
    private long gouhao;

    public String getSchema_url() {
        return schema_url;
    }

    public void setSchema_url(String schema_url) {
        this.schema_url = schema_url;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public long getReceiver() {
        return receiver;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getGouhao() {
        return gouhao;
    }

    public void setGouhao(long gouhao) {
        this.gouhao = gouhao;
    }

    public RechargeMessage() {

    }

    /**
     * Reads schema_url, sender, receiver, roomId and gouhao in that order, mirroring
     * writeToParcel; fields that were never set on the sending side arrive as 0 or null.
     */
    public RechargeMessage(Parcel parcel) {
        this.schema_url = parcel.readString();
        this.sender = parcel.readLong();
        this.receiver = parcel.readLong();
        this.roomId = parcel.readLong();
        this.gouhao = parcel.readLong();
    }

    public static final Parcelable.Creator<RechargeMessage> CREATOR = new
            Parcelable.Creator<RechargeMessage>() {

                @Override
                public RechargeMessage createFromParcel(Parcel parcel) {
                    return new RechargeMessage(parcel);
                }

                @Override
                public RechargeMessage[] newArray(int size) {
                    return new RechargeMessage[size];
                }
            };

    public RechargeMessage(long receiver) {
        this.receiver = receiver;
    }

    public RechargeMessage(long receiver, long roomId) {
        this.receiver = receiver;
        this.roomId = roomId;
    }

    /**
     * The first argument is gouhao, not receiver, so new RechargeMessage(5, 7, 9) sets gouhao 5,
     * receiver 7 and roomId 9, while the two-argument form would treat its first value as the
     * receiver.
     */
    public RechargeMessage(long gouhao, long receiver, long roomId) {
        this.gouhao = gouhao;
        this.receiver = receiver;
        this.roomId = roomId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.schema_url);
        dest.writeLong(this.sender);
        dest.writeLong(this.receiver);
        dest.writeLong(this.roomId);
        dest.writeLong(this.gouhao);
    }

    /**
     * Returns 0 because only strings and longs are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
