/*
 * Holds a list of gift records and a list of material entities so the pair can pass between
 * Android components as a Parcelable. The getters create empty lists on first access.
 * writeToParcel and the Parcel constructor must handle the two lists in the same order.
 */
package com.evmebex.chatroom.entity.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.gift.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftChanageData implements Parcelable{

    private List<GiftData> gifts;
    private List<MaterialEntity> materials;

    /**
     * Never returns null. A missing list is replaced by a new empty one stored in the field, so
     * items added to the result stay in this object.
     */
    public List<GiftData> getGifts() {
        if (gifts == null) gifts = new ArrayList<>();
        return gifts;
    }

    public List<MaterialEntity> getMaterials() {
        if (materials == null) materials = new ArrayList<>();
        return materials;
    }

    public void setGifts(List<GiftData> gifts) {
        this.gifts = gifts;
    }

    public void setMaterials(List<MaterialEntity> materials) {
        this.materials = materials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list with -1, so a null field comes back null from
        // createTypedArrayList until a getter replaces it.
        dest.writeTypedList(this.gifts);
        dest.writeTypedList(this.materials);
    }

    public GiftChanageData() {
    }

    public GiftChanageData(Parcel in) {
        this.gifts = in.createTypedArrayList(GiftData.CREATOR);
        this.materials = in.createTypedArrayList(MaterialEntity.CREATOR);
    }

    public static final Parcelable.Creator<GiftChanageData> CREATOR = new Parcelable.Creator<GiftChanageData>() {
        @Override
        public GiftChanageData createFromParcel(Parcel source) {
            return new GiftChanageData(source);
        }

        @Override
        public GiftChanageData[] newArray(int size) {
            return new GiftChanageData[size];
        }
    };
}
