/*
 * Carries a code and its expiry time as a result object extending RichHttpResult, and lets it be
 * passed through a Parcel. The constructor reads code and then expireTime, the same order
 * writeToParcel writes them. Changing one order without the other would shift every value read
 * back.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class SudGameBean extends RichHttpResult implements Parcelable {
    public static final Parcelable.Creator<SudGameBean> CREATOR = new Parcelable.Creator<SudGameBean>() {
        @Override
        public SudGameBean createFromParcel(Parcel source) {
            return new SudGameBean(source);
        }

        @Override
        public SudGameBean[] newArray(int size) {
            return new SudGameBean[size];
        }
    };

    private String code;
    private long expireTime;

    /**
     * A null code comes back as null, since writeString and readString both accept null.
     */
    public SudGameBean(Parcel source) {
        this.code = source.readString();
        this.expireTime = source.readLong();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeLong(this.expireTime);
    }
}
