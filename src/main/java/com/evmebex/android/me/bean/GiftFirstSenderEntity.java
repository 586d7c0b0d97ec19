package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物的赠送人Bean
 */
public class GiftFirstSenderEntity implements Parcelable {

    /**
     * 用户id
     */
    private long user_id;

    /**
     * 用户昵称
     */
    private String name;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * 赠送时间
     */
    private int send_time;


    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getSend_time() {
        return send_time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSend_time(int send_time) {
        this.send_time = send_time;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as long, String, String, int. The Parcel constructor reads them back in this
        // exact order, so both sides must change together.
        dest.writeLong(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        // send_time is a 32-bit int here, so a larger value cannot be held in this field or
        // parcelled.
        dest.writeInt(this.send_time);
    }

    public GiftFirstSenderEntity(Parcel in) {
        this.user_id = in.readLong();
        this.name = in.readString();
        this.avatar = in.readString();
        this.send_time = in.readInt();
    }

    /**
     * Fields stay 0 or null until set.
     */
    public GiftFirstSenderEntity() {
    }

    public static final Parcelable.Creator<GiftFirstSenderEntity> CREATOR = new Parcelable.Creator<GiftFirstSenderEntity>() {
        public GiftFirstSenderEntity createFromParcel(Parcel in) {
            return new GiftFirstSenderEntity(in);
        }

        public GiftFirstSenderEntity[] newArray(int size) {
            return new GiftFirstSenderEntity[size];
        }
    };
}
