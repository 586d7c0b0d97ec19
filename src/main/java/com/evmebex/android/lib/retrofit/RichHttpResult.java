/*
 * Response model whose "errcode" and "errmsg" JSON keys map to errorCode and errorMsg through
 * Gson, with a raw data string and a decoded data object that are filled from outside. Parceling
 * keeps the code, the message and the raw string, but not realData. GsonResponseBodyConverter
 * calls typeOfT to choose the Gson type for array payloads.
 */
package com.evmebex.android.lib.retrofit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class RichHttpResult implements Parcelable {
    @SerializedName("errcode")
    private int errorCode;

    @SerializedName("errmsg")
    private String errorMsg;

    public RichHttpResult() {
    }

    /**
     * Raw text of the response's "data" field, which the converter sets only in debuggable builds.
     */
    private String dataJson;
    /**
     * Decoded payload, which the converter sets when "data" is a JSON array or a plain value; when
     * "data" is an object, the object's fields fill the result itself instead.
     */
    public Object realData;

    /**
     * Returns null here, so the converter's array branch has no target type. A subclass that
     * returns a concrete type is what lets a JSON array be decoded into realData.
     */
    public Type typeOfT() {
        return null;
    }

    public Object getData() {
        return realData;
    }

    public String getDataJson() {
        return dataJson;
    }

    @Override
    public String toString() {
        return "RichHttpResult{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", dataJson='" + dataJson + '\'' +
                ", realData=" + realData +
                '}';
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRealData(Object realData) {
        this.realData = realData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is code, message, raw data string, and it must match the read order in
        // the Parcel constructor.
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
        dest.writeString(this.dataJson);
    }

    public RichHttpResult(Parcel in) {
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
        this.dataJson = in.readString();
    }

    public static final Creator<RichHttpResult> CREATOR = new Creator<RichHttpResult>() {
        @Override
        public RichHttpResult createFromParcel(Parcel source) {
            return new RichHttpResult(source);
        }

        @Override
        public RichHttpResult[] newArray(int size) {
            return new RichHttpResult[size];
        }
    };
}
