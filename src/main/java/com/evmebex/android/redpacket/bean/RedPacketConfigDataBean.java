/*
 * Stores red packet configuration values: a deac length, minimum and maximum amounts for dog_food
 * and for number, and four description strings. Each field has a plain getter and setter, and the
 * class only stores these values. The object moves through a Parcel via writeToParcel and the
 * Parcel constructor, and the framework finds it through CREATOR.
 */
package com.evmebex.android.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketConfigDataBean implements Parcelable{

    private int deac_length;
    /**
     * The maximum is a long while its paired minimum is an int. Each must keep its own width in
     * both the Parcel write and the Parcel read, and any comparison between them widens the
     * minimum to long.
     */
    private long dog_food_max;
    private int dog_food_min;
    private int number_max;
    private int number_min;
    private String nobility_desc;
    private String one_desc;
    private String two_desc;
    private String three_desc;

    public int getDeac_length() {
        return deac_length;
    }

    public void setDeac_length(int deac_length) {
        this.deac_length = deac_length;
    }

    /**
     * Returns the long value as stored; callers that put it into an int must allow for values
     * above Integer.MAX_VALUE.
     */
    public long getDog_food_max() {
        return dog_food_max;
    }

    public void setDog_food_max(long dog_food_max) {
        this.dog_food_max = dog_food_max;
    }

    public int getDog_food_min() {
        return dog_food_min;
    }

    public void setDog_food_min(int dog_food_min) {
        this.dog_food_min = dog_food_min;
    }

    public int getNumber_max() {
        return number_max;
    }

    public void setNumber_max(int number_max) {
        this.number_max = number_max;
    }

    public int getNumber_min() {
        return number_min;
    }

    public void setNumber_min(int number_min) {
        this.number_min = number_min;
    }

    public String getNobility_desc() {
        return nobility_desc;
    }

    public void setNobility_desc(String nobility_desc) {
        this.nobility_desc = nobility_desc;
    }

    public String getOne_desc() {
        return one_desc;
    }

    public void setOne_desc(String one_desc) {
        this.one_desc = one_desc;
    }

    public String getTwo_desc() {
        return two_desc;
    }

    public void setTwo_desc(String two_desc) {
        this.two_desc = two_desc;
    }

    public String getThree_desc() {
        return three_desc;
    }

    public void setThree_desc(String three_desc) {
        this.three_desc = three_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and widths here must match the Parcel constructor field by field: int, long, int,
        // int, int, then four strings. One mismatch moves every later read to the wrong bytes,
        // and nothing reports the error.
        dest.writeInt(this.deac_length);
        dest.writeLong(this.dog_food_max);
        dest.writeInt(this.dog_food_min);
        dest.writeInt(this.number_max);
        dest.writeInt(this.number_min);
        dest.writeString(this.nobility_desc);
        dest.writeString(this.one_desc);
        dest.writeString(this.two_desc);
        dest.writeString(this.three_desc);
    }

    public RedPacketConfigDataBean() {
    }

    /**
     * Reads in exactly the writeToParcel sequence. A reordered or re-typed field on either side
     * shifts every read that follows it.
     */
    public RedPacketConfigDataBean(Parcel in) {
        this.deac_length = in.readInt();
        this.dog_food_max = in.readLong();
        this.dog_food_min = in.readInt();
        this.number_max = in.readInt();
        this.number_min = in.readInt();
        this.nobility_desc = in.readString();
        this.one_desc = in.readString();
        this.two_desc = in.readString();
        this.three_desc = in.readString();
    }

    /**
     * The Android framework looks this field up by name when it rebuilds the object from a Parcel.
     * It must stay public, static and final, and named CREATOR.
     */
    public static final Creator<RedPacketConfigDataBean> CREATOR = new Creator<RedPacketConfigDataBean>() {
        @Override
        public RedPacketConfigDataBean createFromParcel(Parcel source) {
            return new RedPacketConfigDataBean(source);
        }

        @Override
        public RedPacketConfigDataBean[] newArray(int size) {
            return new RedPacketConfigDataBean[size];
        }
    };
}
