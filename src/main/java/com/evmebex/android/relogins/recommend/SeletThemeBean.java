/*
 * Parcelable HTTP result carrying a single schema string, written in writeToParcel and read back
 * in the constructor. Only schema crosses the parcel, so any new field has to be added to both
 * methods in the same order.
 */
package com.evmebex.android.relogins.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class SeletThemeBean extends RichHttpResult implements Parcelable {

    private String schema;

    public SeletThemeBean(Parcel in) {
        schema = in.readString();
    }

    public static final Creator<SeletThemeBean> CREATOR = new Creator<SeletThemeBean>() {
        @Override
        public SeletThemeBean createFromParcel(Parcel in) {
            return new SeletThemeBean(in);
        }

        @Override
        public SeletThemeBean[] newArray(int size) {
            return new SeletThemeBean[size];
        }
    };

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Counterpart of the constructor's readString; a null schema round-trips as null.
        dest.writeString(schema);
    }
}
