/*
 * Mutable holder for an error code, an error message and a data object that can be written to an
 * Android Parcel and rebuilt from one. Only the code and the message travel through the parcel, so
 * a copy made by CREATOR always has null data.
 */
package com.evmebex.android.lib.retrofit;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class HttpResult<T> implements Parcelable {

    private int errcode;
    private String errmsg;
    private Object data;

    public HttpResult() {

    }

    public Object getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code is written before the message, and the Parcel constructor must read them back
        // in that same order or the fields get mixed up.
        dest.writeInt(this.errcode);
        dest.writeString(this.errmsg);
    }

    public HttpResult(Parcel in) {
        this.errcode = in.readInt();
        this.errmsg = in.readString();
    }

    public static final Creator<HttpResult> CREATOR = new Creator<HttpResult>() {
        @Override
        public HttpResult createFromParcel(Parcel source) {
            return new HttpResult(source);
        }

        @Override
        public HttpResult[] newArray(int size) {
            return new HttpResult[size];
        }
    };
}
