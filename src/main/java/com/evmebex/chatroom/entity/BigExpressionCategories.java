/*
 * Wraps a string v together with a list of BigExpressionData categories. It parcels them in that
 * order and prints both through toString.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BigExpressionCategories implements Parcelable {
    private String v;
    private List<BigExpressionData> categories;

    public String getV() {
        return v;
    }

    public List<BigExpressionData> getCategories() {
        return categories;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setCategories(List<BigExpressionData> categories) {
        this.categories = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * v goes first and the category list second. Each category is written by BigExpressionData's
     * own writeToParcel, and a null list is marked with -1.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.v);
        parcel.writeTypedList(this.categories);
    }

    /**
     * No no-argument constructor is declared. Reads v and then the categories through
     * BigExpressionData.CREATOR, matching writeToParcel's order.
     */
    public BigExpressionCategories(Parcel in) {
        this.v = in.readString();
        this.categories = in.createTypedArrayList(BigExpressionData.CREATOR);
    }

    public static final Parcelable.Creator<BigExpressionCategories> CREATOR = new Parcelable.Creator<BigExpressionCategories>() {
        @Override
        public BigExpressionCategories createFromParcel(Parcel source) {
            return new BigExpressionCategories(source);
        }

        @Override
        public BigExpressionCategories[] newArray(int size) {
            return new BigExpressionCategories[size];
        }
    };

    /**
     * The categories list prints through List.toString, which calls toString on each
     * BigExpressionData. A null v or a null list appears as the text null.
     */
    @Override
    public String toString() {
        return "BigExpressionCategories{" +
                "v='" + v + '\'' +
                ", categories=" + categories +
                '}';
    }
}
