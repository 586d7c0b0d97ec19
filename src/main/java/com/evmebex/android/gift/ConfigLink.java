/*
 * Gift configuration holding a scheme string, mapped from the JSON key scheme, and a keeppanel
 * int. It parcels the GiftConfigBase part first, then scheme and keeppanel, and the Parcel
 * constructor reads them back in that order.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConfigLink extends GiftConfigBase {
    @SerializedName("scheme")
    private String scheme;
    private int keeppanel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.scheme);
        dest.writeInt(this.keeppanel);
    }

    /**
     * super(in) runs first, then scheme is read before keeppanel, mirroring writeToParcel.
     */
    public ConfigLink(Parcel in) {
        super(in);
        this.scheme = in.readString();
        this.keeppanel = in.readInt();
    }

    public static final Parcelable.Creator<ConfigLink> CREATOR = new Parcelable.Creator<ConfigLink>() {
        @Override
        public ConfigLink createFromParcel(Parcel source) {
            return new ConfigLink(source);
        }

        @Override
        public ConfigLink[] newArray(int size) {
            return new ConfigLink[size];
        }
    };

    public int getKeeppanel() {
        return keeppanel;
    }

    public String getScheme() {
        return scheme;
    }

    public void setKeeppanel(int keeppanel) {
        this.keeppanel = keeppanel;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Leaves scheme null and keeppanel at 0.
     */
    public ConfigLink() {
    }
}
