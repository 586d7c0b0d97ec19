/*
 * Extends RichHttpResult with a map from Long keys to RtcChangeBean values, filled by Gson from
 * the response's data field. The map is parcelled after the superclass's own fields. The
 * superclass writes and reads first, and the map follows as a count and then key/value pairs. The
 * super calls must therefore stay at the start of both writeToParcel and the Parcel constructor.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.bean.RtcChangeBean;
import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.HashMap;
import java.util.Map;

public class RtcChangeEntity extends RichHttpResult implements Parcelable {

    /**
     * Gson fills this map from the JSON key named data.
     */
    @SerializedName("data")
    private Map<Long,RtcChangeBean> audioParams;

    public Map<Long, RtcChangeBean> getAudioParams() {
        return audioParams;
    }

    public void setAudioParams(Map<Long, RtcChangeBean> audioParams) {
        this.audioParams = audioParams;
    }

    public RtcChangeEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null map is written as size 0, so after a round trip it comes back as an empty
        // HashMap, not as null.
        if (this.audioParams == null) {
            dest.writeInt(0);
            return;
        }
        // For example, two entries write 2, then key1, value1, key2, value2. Keys go through
        // writeValue, so a null key is kept.
        dest.writeInt(this.audioParams.size());
        for (Map.Entry<Long, RtcChangeBean> entry : this.audioParams.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public RtcChangeEntity(Parcel in) {
        super(in);
        int audioParamsSize = in.readInt();
        this.audioParams = new HashMap<Long, RtcChangeBean>(audioParamsSize);
        for (int i = 0; i < audioParamsSize; i++) {
            Long key = (Long) in.readValue(Long.class.getClassLoader());
            // Each value is read with the RtcChangeBean class loader, pairing with writeParcelable
            // on the write side.
            RtcChangeBean value = in.readParcelable(RtcChangeBean.class.getClassLoader());
            this.audioParams.put(key, value);
        }
    }

    public static final Parcelable.Creator<RtcChangeEntity> CREATOR = new Parcelable.Creator<RtcChangeEntity>() {
        @Override
        public RtcChangeEntity createFromParcel(Parcel source) {
            return new RtcChangeEntity(source);
        }

        @Override
        public RtcChangeEntity[] newArray(int size) {
            return new RtcChangeEntity[size];
        }
    };
}
