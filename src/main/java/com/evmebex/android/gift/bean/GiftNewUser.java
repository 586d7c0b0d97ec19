/*
 * Holds a list of gift ids and carries it across a Parcel with writeList and readArrayList.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GiftNewUser implements Parcelable {

    private List<Long> gift_id;

    public GiftNewUser(Parcel in) {
        // readArrayList returns null when writeList wrote a null list; otherwise each element is
        // read back as a Long using the given class loader.
        gift_id = in.readArrayList(Long.class.getClassLoader());
    }

    public static final Creator<GiftNewUser> CREATOR = new Creator<GiftNewUser>() {
        @Override
        public GiftNewUser createFromParcel(Parcel in) {
            return new GiftNewUser(in);
        }

        @Override
        public GiftNewUser[] newArray(int size) {
            return new GiftNewUser[size];
        }
    };

    public List<Long> getGift_id() {
        return gift_id;
    }

    public void setGift_id(List<Long> gift_id) {
        this.gift_id = gift_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its value type, which lets readArrayList rebuild the
        // Long values without a CREATOR.
        dest.writeList(this.gift_id);
    }

}
