/*
 * Holds one companion chosen for a dispatched order and moves it between Android components as a
 * Parcelable. Gson fills the fields from JSON, with @SerializedName mapping the snake_case keys
 * onto camelCase fields. writeToParcel and the Parcel constructor must list the fields in exactly
 * the same order, because a Parcel stores values by position, not by name.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.DecorateInfo;
import com.google.gson.annotations.SerializedName;

/**
 * A companion ("god") picked for a dispatched order: who they are, their price in gou liang and
 * the hours ordered (times).
 */
public class GodInOrder implements Parcelable {
    private long id;
    private String t;
    private String nickname;
    private String avatar;
    private int age;
    /** "1" male, "2" female. */
    private String gender;
    /**
     * Gson reads this field from the JSON key "gou_liang"; without the annotation it would look
     * for "gouLiang" and leave the price at 0.
     */
    @SerializedName("gou_liang")
    private int gouLiang;
    private int times;
    @SerializedName("decorate_info")
    private DecorateInfo decorateInfo;

    /**
     * The empty constructor gives Gson and other callers a way to build the object before filling
     * it through setters.
     */
    public GodInOrder() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getGouLiang() {
        return gouLiang;
    }

    public void setGouLiang(int gouLiang) {
        this.gouLiang = gouLiang;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }

    public void setDecorateInfo(DecorateInfo decorateInfo) {
        this.decorateInfo = decorateInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here fixes the layout of the Parcel; the constructor below must read the
        // fields in this same order.
        dest.writeLong(id);
        dest.writeString(t);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(age);
        dest.writeString(gender);
        dest.writeInt(gouLiang);
        dest.writeInt(times);
        dest.writeParcelable(decorateInfo, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Swapping two fields of the same
     * type, such as age and gouLiang, would raise no error and would silently put each value in
     * the other field.
     */
    protected GodInOrder(Parcel in) {
        id = in.readLong();
        t = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        age = in.readInt();
        gender = in.readString();
        gouLiang = in.readInt();
        times = in.readInt();
        // The class loader of DecorateInfo lets the Parcel find that class's CREATOR when it
        // rebuilds the nested object.
        decorateInfo = in.readParcelable(DecorateInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild a GodInOrder from a Parcel.
     */
    public static final Creator<GodInOrder> CREATOR = new Creator<GodInOrder>() {
        @Override
        public GodInOrder createFromParcel(Parcel source) {
            return new GodInOrder(source);
        }

        @Override
        public GodInOrder[] newArray(int size) {
            // Returns an array whose slots are all null; the Parcel fills them one by one through
            // createFromParcel.
            return new GodInOrder[size];
        }
    };
}
