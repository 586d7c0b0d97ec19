/*
 * Carries one list of RegionBean under the key region1 and sends it across a Parcel as a Gson JSON
 * string. The list is nested in that same text rather than parcelled element by element.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evmebex.android.replay.entity.RegionBean;
import com.google.gson.Gson;
import java.util.List;

public class GamesInfoPayBean implements Parcelable {
    private List<RegionBean> region1;

    public List<RegionBean> getRegion1() {
        return region1;
    }

    public void setRegion1(List<RegionBean> region1) {
        this.region1 = region1;
    }

    public GamesInfoPayBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<GamesInfoPayBean> CREATOR = new Parcelable.Creator<GamesInfoPayBean>() {
        @Override
        public GamesInfoPayBean createFromParcel(Parcel source) {
            // Gson rebuilds the list from the field's generic type, so each entry comes back as a
            // RegionBean. A missing or null region1 key leaves getRegion1 returning null.
            return new Gson().fromJson(source.readString(), GamesInfoPayBean.class);
        }

        @Override
        public GamesInfoPayBean[] newArray(int size) {
            return new GamesInfoPayBean[size];
        }
    };
}
