/*
 * Adds a room id to RichHttpResult and makes the type a Parcelable whose parcel form holds only
 * room_id. Subclasses write room_id first by calling super.writeToParcel and read it first through
 * super(in), so their own fields follow it in the parcel.
 */
package com.evmebex.android.relation;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class BaseRelationBean extends RichHttpResult implements Parcelable {


    private long room_id;

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public BaseRelationBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.room_id);
    }

    /**
     * Consumes exactly one long, leaving the parcel positioned at a subclass's first field.
     */
    public BaseRelationBean(Parcel in) {
        this.room_id = in.readLong();
    }

    public static final Creator<BaseRelationBean> CREATOR = new Creator<BaseRelationBean>() {
        @Override
        public BaseRelationBean createFromParcel(Parcel source) {
            return new BaseRelationBean(source);
        }

        @Override
        public BaseRelationBean[] newArray(int size) {
            return new BaseRelationBean[size];
        }
    };
}
