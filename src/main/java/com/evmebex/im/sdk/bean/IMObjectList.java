/*
 * A Parcelable list of ContentMessage items with a count and a version number. count is stored as
 * given, not derived from the list size.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IMObjectList implements Parcelable {

    private int count;
    private int version;
    private List<ContentMessage> items;

    public IMObjectList() {
    }

    public int getCount() {
        return count;
    }

    public List<ContentMessage> getItems() {
        // A null list yields a fresh empty list that is not stored, so items added to it are lost;
        // setItems attaches a list.
        return items == null ? new ArrayList<ContentMessage>() : items;
    }

    public int getVersion() {
        return version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<ContentMessage> items) {
        this.items = items;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.version);
        // writeTypedList writes each item through ContentMessage's own writeToParcel. A null list
        // is written as -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.items);
    }

    public IMObjectList(Parcel in) {
        this.count = in.readInt();
        this.version = in.readInt();
        this.items = in.createTypedArrayList(ContentMessage.CREATOR);
    }

    public static final Creator<IMObjectList> CREATOR = new Creator<IMObjectList>() {
        @Override
        public IMObjectList createFromParcel(Parcel source) {
            return new IMObjectList(source);
        }

        @Override
        public IMObjectList[] newArray(int size) {
            return new IMObjectList[size];
        }
    };
}
