/*
 * Holds an id and a topic string and lets them travel between Android components as a Parcelable.
 */
package com.evmebex.android.dtd;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class DtdModel extends RichHttpResult implements Parcelable {
    /**
     * Reads id and then topic, the order writeToParcel writes them; a Parcel has no field names,
     * so both sides must change together.
     */
    public DtdModel(Parcel in) {
        this.id = in.readLong();
        this.topic = in.readString();
    }

    public static final Parcelable.Creator<DtdModel> CREATOR =
            new Parcelable.Creator<DtdModel>() {

                @Override
                public DtdModel createFromParcel(Parcel in) {
                    return new DtdModel(in);
                }

                @Override
                public DtdModel[] newArray(int size) {
                    return new DtdModel[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // writeString accepts a null topic, and readString gives it back as null.
        dest.writeString(this.topic);
    }

    private long id;
    private String topic;

    public long getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
