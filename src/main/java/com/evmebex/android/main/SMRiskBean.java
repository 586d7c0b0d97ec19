/*
 * Holds a single oaid string from an HTTP result. It is made Parcelable as one string that
 * writeToParcel writes and the Parcel constructor reads back through CREATOR, and toString renders
 * it as SMRiskBean{oaid='...'}.
 */
package com.evmebex.android.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class SMRiskBean extends RichHttpResult implements Parcelable {
    private String oaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public String toString() {
        // A null oaid prints as the text null inside the quotes, for example
        // SMRiskBean{oaid='null'}.
        return "SMRiskBean{" +
                "oaid='" + oaid + '\'' +
                '}';
    }

    public SMRiskBean(Parcel in) {
        // writeString and readString carry null through, so a missing oaid stays null after
        // unparceling.
        oaid = in.readString();
    }

    public static final Creator<SMRiskBean> CREATOR = new Creator<SMRiskBean>() {
        @Override
        public SMRiskBean createFromParcel(Parcel in) {
            return new SMRiskBean(in);
        }

        @Override
        public SMRiskBean[] newArray(int size) {
            return new SMRiskBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oaid);
    }
}
