/*
 * Links a game id to a data_type int under an optional Long _id, and parcels the three values in
 * the order _id, game_id, data_type.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GamDateType implements Parcelable {

    /**
     * A boxed Long so it can be null. writeValue records its type along with the value, which lets
     * readValue hand back either a Long or null.
     */
    private Long _id;

    private int game_id;
    private int data_type;

    public int getData_type() {
        return data_type;
    }

    public int getGame_id() {
        return game_id;
    }

    public Long get_id() {
        return _id;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this._id);
        dest.writeInt(this.game_id);
        dest.writeInt(this.data_type);
    }

    public GamDateType() {
    }

    public GamDateType(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.game_id = in.readInt();
        this.data_type = in.readInt();
    }

    public static final Parcelable.Creator<GamDateType> CREATOR = new Parcelable.Creator<GamDateType>() {
        @Override
        public GamDateType createFromParcel(Parcel source) {
            return new GamDateType(source);
        }

        @Override
        public GamDateType[] newArray(int size) {
            return new GamDateType[size];
        }
    };

    /**
     * Sets all three fields at once, beside the no-arg and Parcel constructors; _id may be passed
     * as null.
     */
    public GamDateType(Long _id, int game_id, int data_type) {
        this._id = _id;
        this.game_id = game_id;
        this.data_type = data_type;
    }
}
