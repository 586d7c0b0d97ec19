/*
 * Holds one sticker category as parsed data and carries it between Android components through a
 * Parcel. writeToParcel emits id, name, icon and the sticker list in that order. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker category of the big-expression panel: its tab icon and the stickers of its page.
 */
public class BigExpressionData implements Parcelable {
    private int id;
    private String name;
    private String icon;
    private List<BigExpression> list;

    public BigExpressionData() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<BigExpression> getList() {
        return list;
    }

    public void setList(List<BigExpression> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // The list is written with writeTypedList and rebuilt with createTypedArrayList through
        // BigExpression.CREATOR, so each sticker must itself be Parcelable. A null list is written
        // as a -1 count and reads back as null, not as an empty list.
        dest.writeTypedList(this.list);
    }

    protected BigExpressionData(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.list = in.createTypedArrayList(BigExpression.CREATOR);
    }

    public static final Creator<BigExpressionData> CREATOR = new Creator<BigExpressionData>() {
        @Override
        public BigExpressionData createFromParcel(Parcel source) {
            return new BigExpressionData(source);
        }

        @Override
        public BigExpressionData[] newArray(int size) {
            return new BigExpressionData[size];
        }
    };
}
