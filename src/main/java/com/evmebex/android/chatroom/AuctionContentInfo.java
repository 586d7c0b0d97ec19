/*
 * Holds the terms of one auction entry: a day count, the price as text, a relation type with its
 * tag, a user id and an avatar. Gson fills it by field name or by the SerializedName keys. The
 * Parcelable methods carry the same six fields between components in one fixed order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AuctionContentInfo implements Parcelable{
    /**
     * days : 2
     * price : 1000
     * rel_type : 2
     * user_id : 112
     * rel_type_tag : 老板推荐
     */

    private int days;
    /**
     * The price is kept as a string and is never parsed, so any arithmetic on it is left to
     * callers.
     */
    private String price;
    /**
     * Gson fills this field from any of the three keys reltype, rel_type or relType. When writing
     * JSON, it uses only reltype.
     */
    @SerializedName(value = "reltype", alternate = {"rel_type", "relType"})
    private int relType;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("rel_type_tag")
    private String relTypeTag;

    /**
     * The empty constructor leaves the ints at 0 and the strings null until setters or Gson fill
     * them.
     */
    public AuctionContentInfo() {
    }

    /**
     * The read order is days, price, relType, userId, avatar, relTypeTag. Any reordering here or
     * in writeToParcel would load values into the wrong fields.
     */
    public AuctionContentInfo(Parcel in) {
        days = in.readInt();
        price = in.readString();
        relType = in.readInt();
        userId = in.readInt();
        avatar = in.readString();
        relTypeTag = in.readString();
    }

    public static final Creator<AuctionContentInfo> CREATOR = new Creator<AuctionContentInfo>() {
        @Override
        public AuctionContentInfo createFromParcel(Parcel in) {
            return new AuctionContentInfo(in);
        }

        @Override
        public AuctionContentInfo[] newArray(int size) {
            return new AuctionContentInfo[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public int getDays() {
        return days;
    }

    public String getPrice() {
        return price;
    }

    public int getRelType() {
        return relType;
    }

    public String getRelTypeTag() {
        return relTypeTag;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelType(int relType) {
        this.relType = relType;
    }

    public void setRelTypeTag(String relTypeTag) {
        this.relTypeTag = relTypeTag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay the same as the order the Parcel constructor reads in.
        dest.writeInt(days);
        dest.writeString(price);
        dest.writeInt(relType);
        dest.writeInt(userId);
        dest.writeString(avatar);
        dest.writeString(relTypeTag);
    }
}
