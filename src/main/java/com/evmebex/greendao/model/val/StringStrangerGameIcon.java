/*
 * Holds an id and two strings, valid and val, and parcels all three in a fixed order. The id is
 * boxed, so it is parceled with writeValue and readValue, which keep a null id intact.
 */
package com.evmebex.greendao.model.val;

import android.os.Parcel;
import android.os.Parcelable;

public class StringStrangerGameIcon implements Parcelable {
    private Long id;
    private String valid;
    private String val;

    public StringStrangerGameIcon() {
    }

    public Long getId() {
        return id;
    }

    public String getVal() {
        return val;
    }

    public String getValid() {
        return valid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null Long is written as a null marker
        // instead of failing as writeLong would when unboxing.
        dest.writeValue(this.id);
        dest.writeString(this.valid);
        dest.writeString(this.val);
    }

    public StringStrangerGameIcon(Parcel in) {
        // readValue returns the tagged object, null included, which is cast back to Long; the two
        // strings follow in write order.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.valid = in.readString();
        this.val = in.readString();
    }

    public StringStrangerGameIcon(Long id, String valid, String val) {
        this.id = id;
        this.valid = valid;
        this.val = val;
    }

    /**
     * Lets the framework rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<StringStrangerGameIcon> CREATOR = new Parcelable.Creator<StringStrangerGameIcon>() {
        public StringStrangerGameIcon createFromParcel(Parcel source) {
            return new StringStrangerGameIcon(source);
        }

        public StringStrangerGameIcon[] newArray(int size) {
            return new StringStrangerGameIcon[size];
        }
    };
}
