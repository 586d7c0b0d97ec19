/*
 * Carries the status code and toast text of a close-screen response on top of RichHttpResult, and
 * parcels those two fields so the result can be passed between Android components.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class CloseScreenBean extends RichHttpResult implements Parcelable {
    private int status;
    private String toast;


    public CloseScreenBean() {
    }

    public int getStatus() {
        return status;
    }

    public String getToast() {
        return toast;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Writes status and then toast; the Parcel constructor reads them back in that same order, so
     * the two sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.toast);
    }

    public CloseScreenBean(Parcel in) {
        this.status = in.readInt();
        this.toast = in.readString();

    }

    public static final Parcelable.Creator<CloseScreenBean> CREATOR = new Parcelable.Creator<CloseScreenBean>() {
        @Override
        public CloseScreenBean createFromParcel(Parcel source) {
            return new CloseScreenBean(source);
        }

        @Override
        public CloseScreenBean[] newArray(int size) {
            return new CloseScreenBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
