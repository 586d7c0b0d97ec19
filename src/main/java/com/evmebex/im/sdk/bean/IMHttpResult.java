/*
 * Carries the result of an IM HTTP call: an error code and message that Gson reads from the
 * "errcode" and "errmsg" JSON keys, and a ChatContentMessage payload under "data". It can also
 * travel in a Parcel, and writeToParcel and the Parcel constructor keep the same field order.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IMHttpResult implements Parcelable {

    @SerializedName("errcode")
    private int errorCode;

    @SerializedName("errmsg")
    private String errorMessage;

    private ChatContentMessage data;

    public IMHttpResult() {
    }

    public ChatContentMessage getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setData(ChatContentMessage data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "IMHttpResult{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMessage);
        // writeParcelable records the concrete class before the object, which is why the reader
        // passes ChatContentMessage's class loader to rebuild it. A null data is written and read
        // back as null.
        dest.writeParcelable(this.data, flags);
    }

    public IMHttpResult(Parcel in) {
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
        this.data = in.readParcelable(ChatContentMessage.class.getClassLoader());
    }

    public static final Creator<IMHttpResult> CREATOR = new Creator<IMHttpResult>() {
        @Override
        public IMHttpResult createFromParcel(Parcel source) {
            return new IMHttpResult(source);
        }

        @Override
        public IMHttpResult[] newArray(int size) {
            return new IMHttpResult[size];
        }
    };
}
