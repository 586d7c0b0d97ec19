/*
 * Data object holding a numeric stype, a timestamp and a DecorateInfo that can be passed across
 * Android Parcel boundaries. writeToParcel and the Parcel constructor must handle the three fields
 * in the same order. CREATOR lets the platform rebuild instances and arrays from a Parcel.
 */
package com.evmebex.android.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.android.vip.DecorateInfo;

public class DanmukuModel extends RichHttpResult implements Parcelable {

    private int stype;
    private long timestamp;
    private DecorateInfo decorates;

    public DanmukuModel() {
    }

    public DecorateInfo getDecorates() {
        return decorates;
    }

    public int getStype() {
        return stype;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDecorates(DecorateInfo decorates) {
        this.decorates = decorates;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as stype, then timestamp, then decorates, and the Parcel constructor
        // reads them in that same order; changing the order on only one side corrupts every field.
        // Nothing from RichHttpResult is written.
        dest.writeInt(this.stype);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.decorates, flags);
    }

    public DanmukuModel(Parcel in) {
        this.stype = in.readInt();
        this.timestamp = in.readLong();
        // The DecorateInfo class loader lets the nested Parcelable be found, and a null decorates
        // comes back as null.
        this.decorates = in.readParcelable(DecorateInfo.class.getClassLoader());
    }

    public static final Creator<DanmukuModel> CREATOR = new Creator<DanmukuModel>() {
        @Override
        public DanmukuModel createFromParcel(Parcel source) {
            return new DanmukuModel(source);
        }

        @Override
        public DanmukuModel[] newArray(int size) {
            return new DanmukuModel[size];
        }
    };
}
