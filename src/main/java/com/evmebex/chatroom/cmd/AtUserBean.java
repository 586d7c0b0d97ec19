/*
 * Holds one mentioned user's id and nickname and carries them through a Parcel. Fields are written
 * and read in the same order: id, then name.
 */
package com.evmebex.chatroom.cmd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user @-mentioned in a room message: the id and the nickname written after the @.
 */
public class AtUserBean implements Parcelable {
    private String id;
    private String name;

    /**
     * Leaves both id and name null until the setters fill them.
     */
    public AtUserBean() {
    }

    public AtUserBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, which reads id first and then name;
        // swapping either side would exchange the two values.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected AtUserBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild the bean from a Parcel and to size arrays of it.
     */
    public static final Creator<AtUserBean> CREATOR = new Creator<AtUserBean>() {
        @Override
        public AtUserBean createFromParcel(Parcel source) {
            return new AtUserBean(source);
        }

        @Override
        public AtUserBean[] newArray(int size) {
            return new AtUserBean[size];
        }
    };
}
