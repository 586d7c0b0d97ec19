/*
 * A Parcelable record of a nullable Long id, a user id, a string payload and an int type, with a
 * no-arg constructor, a Parcel constructor and an all-field constructor.
 */
package com.evmebex.android.commondb;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonStr implements Parcelable {


    /**
     * Boxed so it can be null. writeValue and readValue keep that null across a parcel, which
     * writeLong could not.
     */
    private Long id;
    private String userId;
    /**
     * Shares its name with the class. The setter's parameter differs only in case, which is why
     * its assignment needs no this qualifier.
     */
    private String JsonStr;
    private int type;


    public Long getId() {
        return id;
    }

    public String getJsonStr() {
        return JsonStr;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonStr(String jsonStr) {
        JsonStr = jsonStr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JsonStr() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the value, so a null id costs no placeholder number.
        dest.writeValue(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.JsonStr);
        dest.writeInt(this.type);
    }

    public JsonStr(Parcel in) {
        // The cast matches the Long written by writeValue. A null id comes back as null and the
        // cast allows it.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readString();
        this.JsonStr = in.readString();
        this.type = in.readInt();
    }

    /**
     * Sets all four fields at once, for callers that already hold every value.
     */
    public JsonStr(Long id, String userId, String JsonStr, int type) {
        this.id = id;
        this.userId = userId;
        this.JsonStr = JsonStr;
        this.type = type;
    }

    public static final Creator<JsonStr> CREATOR = new Creator<JsonStr>() {
        @Override
        public JsonStr createFromParcel(Parcel source) {
            return new JsonStr(source);
        }

        @Override
        public JsonStr[] newArray(int size) {
            return new JsonStr[size];
        }
    };
}
