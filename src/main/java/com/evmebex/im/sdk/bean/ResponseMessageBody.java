/*
 * Holds a server response's error code and message (JSON keys EC and EM) on top of the sequence
 * number, and keeps up to ten spare instances in a shared thread-safe pool. Callers take an
 * instance with obtain and hand it back with recycle; a pooled instance keeps its old values until
 * clear resets them.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import com.google.gson.annotations.SerializedName;

public class ResponseMessageBody extends MessageBody {

    private static final Pools.SynchronizedPool<ResponseMessageBody> sPool
            = new Pools.SynchronizedPool<>(10);

    public static ResponseMessageBody obtain() {
        ResponseMessageBody instance = sPool.acquire();
        // When the pool is empty, a new instance is created.
        return (instance != null) ? instance : new ResponseMessageBody();
    }

    @SerializedName("EC")
    private int    errorCode;
    @SerializedName("EM")
    private String errorMessage;

    /**
     * Sets errorCode to 0, errorMessage to null and seq to 0, the same values a new instance
     * starts with.
     */
    public void clear(){
        errorCode = 0;
        errorMessage = null;
        setSeq(0);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void recycle() {
        // If the pool already holds ten instances, this one is dropped; if this same instance is
        // already in the pool, release throws IllegalStateException.
        sPool.release(this);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /*----------------Parcelable---------------*/

    public ResponseMessageBody() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMessage);
    }

    public ResponseMessageBody(Parcel in) {
        super(in);
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
    }

    public static final Creator<ResponseMessageBody> CREATOR = new Creator<ResponseMessageBody>() {
        @Override
        public ResponseMessageBody createFromParcel(Parcel source) {
            return new ResponseMessageBody(source);
        }

        @Override
        public ResponseMessageBody[] newArray(int size) {
            return new ResponseMessageBody[size];
        }
    };
}
