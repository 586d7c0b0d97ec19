/*
 * Holds one entry (endpoint, status, params string, visibility flag) as a Parcelable.
 * writeToParcel and the Parcel constructor carry the four fields in the same order, and CREATOR
 * ties them together for unparcelling.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RnEntity implements Parcelable {
    /**
     * endpoint : 我的钱包
     * status : 1
     * params : {"test":1} //json类型的字符串，不需要开发解析，直接给端
     */

    private String endpoint;
    private int status;
    private String params;
    /**
     * isShow defaults to false and travels through the Parcel as one byte.
     */
    private boolean isShow;

    /**
     * Android finds this static field by name when rebuilding the object from a Parcel.
     */
    public static final Parcelable.Creator<RnEntity> CREATOR = new Parcelable.Creator<RnEntity>() {
        @Override
        public RnEntity createFromParcel(Parcel in) {
            return new RnEntity(in);
        }

        @Override
        public RnEntity[] newArray(int size) {
            return new RnEntity[size];
        }
    };


    public String getEndpoint() {
        return endpoint;
    }

    public String getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is endpoint, status, params, isShow, and the Parcel constructor reads back
        // in exactly that order.
        dest.writeString(this.endpoint);
        dest.writeInt(this.status);
        dest.writeString(this.params);
        // Encoded as 1 for true and 0 for false; the reader treats any nonzero byte as true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    public RnEntity() {
    }

    /**
     * Reads the four values in write order; a mismatch here would assign the wrong values to the
     * wrong fields.
     */
    public RnEntity(Parcel in) {
        this.endpoint = in.readString();
        this.status = in.readInt();
        this.params = in.readString();
        this.isShow = in.readByte() != 0;
    }
}
