/*
 * Holds one region with its id, name and sub-region list, and passes it through a Parcel as one
 * Gson JSON string that CREATOR parses back.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

public class RegionBean implements Parcelable {
    private int id;
    private String name;
    /**
     * Gson takes the element type from this field's declared List<IdNameBean>, so the sub-regions
     * come back as IdNameBean objects rather than maps. A list missing from the JSON leaves the
     * field null.
     */
    private List<IdNameBean> region2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IdNameBean> getRegion2() {
        return region2;
    }

    public void setRegion2(List<IdNameBean> region2) {
        this.region2 = region2;
    }

    public RegionBean() {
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

    public static final Parcelable.Creator<RegionBean> CREATOR = new Parcelable.Creator<RegionBean>() {
        @Override
        public RegionBean createFromParcel(Parcel source) {
            // Reads the single string writeToParcel wrote; the nested list is rebuilt from that
            // same text.
            return new Gson().fromJson(source.readString(), RegionBean.class);
        }

        @Override
        public RegionBean[] newArray(int size) {
            return new RegionBean[size];
        }
    };
}
