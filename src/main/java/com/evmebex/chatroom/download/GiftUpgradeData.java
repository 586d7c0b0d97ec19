/*
 * Carries one gift-material change set as a Parcelable: the previous and current version strings
 * plus separate groups for added, updated and deleted materials. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.evmebex.chatroom.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.chatroom.entity.gift.GiftChanageData;

public class GiftUpgradeData implements Parcelable {

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to unparcel
     * the type.
     */
    public static final Creator<GiftUpgradeData> CREATOR = new Creator<GiftUpgradeData>() {
        @Override
        public GiftUpgradeData createFromParcel(Parcel source) {
            return new GiftUpgradeData(source);
        }

        @Override
        public GiftUpgradeData[] newArray(int size) {
            return new GiftUpgradeData[size];
        }
    };

        private String last_version;
        private String current_version;
        private GiftChanageData adds;
        private GiftChanageData updates;
        /**
         * Any of the three groups may be null; MaterialManager checks each before reading its
         * materials.
         */
        private GiftChanageData deletes;

        public GiftChanageData getAdds() {
            return adds;
        }

        public String getCurrent_version() {
            return current_version;
        }

        public GiftChanageData getDeletes() {
            return deletes;
        }

        public String getLast_version() {
            return last_version;
        }

        public GiftChanageData getUpdates() {
            return updates;
        }

        public void setAdds(GiftChanageData adds) {
            this.adds = adds;
        }

        public void setCurrent_version(String current_version) {
            this.current_version = current_version;
        }

        public void setDeletes(GiftChanageData deletes) {
            this.deletes = deletes;
        }

        public void setLast_version(String last_version) {
            this.last_version = last_version;
        }

        public void setUpdates(GiftChanageData updates) {
            this.updates = updates;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: last_version, current_version, adds, updates, deletes; the constructor below
            // relies on exactly this sequence.
            dest.writeString(this.last_version);
            dest.writeString(this.current_version);
            dest.writeParcelable(this.adds, flags);
            dest.writeParcelable(this.updates, flags);
            dest.writeParcelable(this.deletes, flags);
        }

        public GiftUpgradeData(Parcel parcel) {
            last_version = parcel.readString();
            current_version = parcel.readString();
            // The class loader of GiftChanageData is passed so the nested Parcelables can be
            // instantiated; a null group written out comes back as null.
            adds = parcel.readParcelable(GiftChanageData.class.getClassLoader());
            updates = parcel.readParcelable(GiftChanageData.class.getClassLoader());
            deletes = parcel.readParcelable(GiftChanageData.class.getClassLoader());
        }

}
