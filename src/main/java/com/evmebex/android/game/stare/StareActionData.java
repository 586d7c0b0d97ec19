/*
 * Groups six optional sub-payloads of an action (next, deal, express, special, game-over and an
 * extension) into one Parcelable. Each slot is written with writeParcelable and read with
 * readParcelable in the same six-step order. Because null has its own marker, a slot that is null
 * on the sending side comes back null without shifting the slots after it. Getters and setters
 * only store and return the references.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class StareActionData implements Parcelable {

    public static final Creator<StareActionData> CREATOR = new Creator<StareActionData>() {
        @Override
        public StareActionData createFromParcel(Parcel in) {
            return new StareActionData(in);
        }

        @Override
        public StareActionData[] newArray(int size) {
            return new StareActionData[size];
        }
    };

    private StareActNextData actNextData;
    private StareActDealData actDealData;
    private StareActExpressData actExpressData;
    private StareActSpecialData actSpecialData;
    private StareActGameOverData actGameOverData;
    private StareActExt actExt;

    /**
     * Creates a container with all six slots null, to be filled through the setters.
     */
    public StareActionData() {}

    /**
     * Each read is given the class loader of the expected type so that the class name recorded in
     * the parcel can be resolved. Adding, removing or reordering a slot here but not in
     * writeToParcel would make every later slot read the wrong bytes.
     */
    public StareActionData(Parcel in) {
        this.actNextData = in.readParcelable(StareActNextData.class.getClassLoader());
        this.actDealData = in.readParcelable(StareActDealData.class.getClassLoader());
        this.actExpressData = in.readParcelable(StareActExpressData.class.getClassLoader());
        this.actSpecialData = in.readParcelable(StareActSpecialData.class.getClassLoader());
        this.actGameOverData = in.readParcelable(StareActGameOverData.class.getClassLoader());
        this.actExt = in.readParcelable(StareActExt.class.getClassLoader());
    }

    public StareActDealData getActDealData() {
        return actDealData;
    }

    public StareActExpressData getActExpressData() {
        return actExpressData;
    }

    public StareActExt getActExt() {
        return actExt;
    }

    public StareActGameOverData getActGameOverData() {
        return actGameOverData;
    }

    public StareActNextData getActNextData() {
        return actNextData;
    }

    public StareActSpecialData getActSpecialData() {
        return actSpecialData;
    }

    public void setActDealData(StareActDealData actDealData) {
        this.actDealData = actDealData;
    }

    public void setActExpressData(StareActExpressData actExpressData) {
        this.actExpressData = actExpressData;
    }

    public void setActExt(StareActExt actExt) {
        this.actExt = actExt;
    }

    public void setActGameOverData(StareActGameOverData actGameOverData) {
        this.actGameOverData = actGameOverData;
    }

    public void setActNextData(StareActNextData actNextData) {
        this.actNextData = actNextData;
    }

    public void setActSpecialData(StareActSpecialData actSpecialData) {
        this.actSpecialData = actSpecialData;
    }

    @Override
    public String toString() {
        // Empty slots print as null, and filled slots use each payload's own toString.
        return "StareActionData{" +
                "actNextData=" + actNextData +
                ", actDealData=" + actDealData +
                ", actExpressData=" + actExpressData +
                ", actSpecialData=" + actSpecialData +
                ", actGameOverData=" + actGameOverData +
                ", actExt=" + actExt +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the payload, which is why the
        // reads need a class loader. A null slot writes only a null marker.
        dest.writeParcelable(this.actNextData, flags);
        dest.writeParcelable(this.actDealData, flags);
        dest.writeParcelable(this.actExpressData, flags);
        dest.writeParcelable(this.actSpecialData, flags);
        dest.writeParcelable(this.actGameOverData, flags);
        dest.writeParcelable(this.actExt, flags);
    }
}
