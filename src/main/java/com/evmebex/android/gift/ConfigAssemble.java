/*
 * Gift configuration carrying a scheme string, a background image and a list of assembled gifts,
 * each with an id, name and image. It extends GiftConfigBase and parcels the base part first
 * through super. The Parcel constructor calls super(in) before reading its own fields, so the two
 * layouts line up. The nested AssembleGift list is written with writeTypedList and rebuilt with
 * createTypedArrayList through AssembleGift's own CREATOR.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigAssemble extends GiftConfigBase {
    private String scheme;
    private String bg_img;
    private List<AssembleGift> gifts;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class part goes first, then scheme, bg_img, gifts; the Parcel constructor reads
        // them back in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.scheme);
        dest.writeString(this.bg_img);
        dest.writeTypedList(this.gifts);
    }

    /**
     * super(in) has to run first so the base fields are consumed before scheme is read.
     */
    public ConfigAssemble(Parcel in) {
        super(in);
        this.scheme = in.readString();
        this.bg_img = in.readString();
        // createTypedArrayList returns a new ArrayList. A list written as null by writeTypedList
        // comes back as null, and an empty list comes back empty.
        this.gifts = in.createTypedArrayList(AssembleGift.CREATOR);
    }

    public static final Parcelable.Creator<ConfigAssemble> CREATOR = new Parcelable.Creator<ConfigAssemble>() {
        @Override
        public ConfigAssemble createFromParcel(Parcel source) {
            return new ConfigAssemble(source);
        }

        @Override
        public ConfigAssemble[] newArray(int size) {
            return new ConfigAssemble[size];
        }
    };

    public String getBg_img() {
        return bg_img;
    }

    public List<AssembleGift> getGifts() {
        return gifts;
    }

    public String getScheme() {
        return scheme;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setGifts(List<AssembleGift> gifts) {
        this.gifts = gifts;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * One entry of the assembled list. Its Parcel layout is id as an int, then name, then image.
     */
    public static class AssembleGift implements Parcelable {
        /**
         * id : 47
         * name : 花儿
         */

        private int id;
        private String name;
        private String image;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, name, image must match the reads in AssembleGift(Parcel).
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.image);
        }

        public AssembleGift(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.image = in.readString();
        }

        public static final Creator<AssembleGift> CREATOR = new Creator<AssembleGift>() {
            @Override
            public AssembleGift createFromParcel(Parcel source) {
                return new AssembleGift(source);
            }

            @Override
            public AssembleGift[] newArray(int size) {
                return new AssembleGift[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
