/*
 * Wraps a single list of RegionBean and passes it through a Parcel as JSON. Gson writes the whole
 * list into one string and, on reading, uses the field's declared generic type to rebuild each
 * element as a RegionBean.
 */
package com.evmebex.android.replay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evmebex.android.replay.entity.RegionBean;
import com.google.gson.Gson;
import java.util.List;

public class GameZoneBean implements Parcelable {
    private List<RegionBean> region1;

    public List<RegionBean> getRegion1() {
        return region1;
    }

    public void setRegion1(List<RegionBean> region1) {
        this.region1 = region1;
    }

    public GameZoneBean() {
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

    public static final Parcelable.Creator<GameZoneBean> CREATOR = new Parcelable.Creator<GameZoneBean>() {
        @Override
        public GameZoneBean createFromParcel(Parcel source) {
            // The element type comes from the field declaration, so no TypeToken is needed here. A
            // text without region1 leaves the list null.
            return new Gson().fromJson(source.readString(), GameZoneBean.class);
        }

        @Override
        public GameZoneBean[] newArray(int size) {
            return new GameZoneBean[size];
        }
    };
}
