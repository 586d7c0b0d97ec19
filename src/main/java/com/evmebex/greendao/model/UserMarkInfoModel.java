/*
 * Carries one user mark record, an id plus five strings for user, text, color, icon background and
 * type, and passes it between Android components as a Parcelable. Getters and setters do no
 * checking, so any field may be null. Parceling covers only the five strings: writeToParcel and
 * the Parcel constructor handle them in the same fixed order, and the id is left out, so a copy
 * rebuilt from a parcel has a null id.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMarkInfoModel implements Parcelable {
    private Long id;
    private String user_id;
    private String text;
    private String color;
    private String markIconbg;
    private String type;

    public UserMarkInfoModel() {
    }

    /**
     * Full constructor; stores every field as given, nulls included.
     */
    public UserMarkInfoModel(Long id, String user_id, String text, String color, String markIconbg, String type) {
        this.id = id;
        this.user_id = user_id;
        this.text = text;
        this.color = color;
        this.markIconbg = markIconbg;
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public Long getId() {
        return id;
    }

    public String getMarkIconbg() {
        return markIconbg;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMarkIconbg(String markIconbg) {
        this.markIconbg = markIconbg;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read back by position, so this order must match the Parcel constructor
        // field for field; writeString accepts null, and it reads back as null.
        dest.writeString(this.user_id);
        dest.writeString(this.text);
        dest.writeString(this.color);
        dest.writeString(this.markIconbg);
        dest.writeString(this.type);
    }

    /**
     * Reads in the same order writeToParcel writes; the id is not in the parcel and stays null.
     */
    public UserMarkInfoModel(Parcel in) {
        this.user_id = in.readString();
        this.text = in.readString();
        this.color = in.readString();
        this.markIconbg = in.readString();
        this.type = in.readString();
    }

    /**
     * Used by the framework to rebuild single instances and typed arrays from a parcel.
     */
    public static final Parcelable.Creator<UserMarkInfoModel> CREATOR = new Parcelable.Creator<UserMarkInfoModel>() {
        public UserMarkInfoModel createFromParcel(Parcel source) {
            return new UserMarkInfoModel(source);
        }

        public UserMarkInfoModel[] newArray(int size) {
            return new UserMarkInfoModel[size];
        }
    };
}
