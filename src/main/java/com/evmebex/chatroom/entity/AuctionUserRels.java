/*
 * Describes one relation entry for an auction: an integer type code, its text, a count, a maximum
 * count and a click flag. It is Parcelable so AuctionTotalRelation can carry a list of these.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AuctionUserRels implements Parcelable {
    private int rel_type;
    private String rel_type_text;
    private int rel_num;
    private int rel_max_num;
    private boolean isClick;

    public int getRel_type() {
        return rel_type;
    }

    public void setRel_type(int rel_type) {
        this.rel_type = rel_type;
    }

    public String getRel_type_text() {
        return rel_type_text;
    }

    public void setRel_type_text(String rel_type_text) {
        this.rel_type_text = rel_type_text;
    }

    public int getRel_num() {
        return rel_num;
    }

    public void setRel_num(int rel_num) {
        this.rel_num = rel_num;
    }

    public int getRel_max_num() {
        return rel_max_num;
    }

    public void setRel_max_num(int rel_max_num) {
        this.rel_max_num = rel_max_num;
    }

    public boolean isClick() {
        return isClick;
    }

    /** same as isClick() (the property "click" as Kotlin callers name it) */
    public boolean getClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is rel_type, rel_type_text, rel_num, rel_max_num, then the click flag as one byte
     * (1 for true, 0 for false). The Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.rel_type);
        parcel.writeString(this.rel_type_text);
        parcel.writeInt(this.rel_num);
        parcel.writeInt(this.rel_max_num);
        parcel.writeByte(this.isClick ? (byte) 1 : (byte) 0);
    }

    /**
     * Only Parcel-based construction is declared for this class. Any nonzero flag byte restores
     * isClick as true.
     */
    public AuctionUserRels(Parcel in) {
        this.rel_type = in.readInt();
        this.rel_type_text = in.readString();
        this.rel_num = in.readInt();
        this.rel_max_num = in.readInt();
        this.isClick = in.readByte() != 0;
    }

    /**
     * AuctionTotalRelation passes this CREATOR to createTypedArrayList to rebuild each element of
     * its user_rels list.
     */
    public static final Parcelable.Creator<AuctionUserRels> CREATOR = new Parcelable.Creator<AuctionUserRels>() {
        @Override
        public AuctionUserRels createFromParcel(Parcel source) {
            return new AuctionUserRels(source);
        }

        @Override
        public AuctionUserRels[] newArray(int size) {
            return new AuctionUserRels[size];
        }
    };
}
