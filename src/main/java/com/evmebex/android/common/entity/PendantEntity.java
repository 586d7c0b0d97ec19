/*
 * Three-string item (id, img, jump) that HomePageEntity keeps in its widgets list and rebuilds
 * through this class's CREATOR.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PendantEntity implements Parcelable {

    private String id;
    private String img;
    private String jump;

    /**
     * Leaves all three strings null until they are set.
     */
    public PendantEntity() {
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getJump() {
        return jump;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, img, jump must match the Parcel constructor. All three are strings, so a
        // mismatch would not throw; it would put values in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.img);
        dest.writeString(this.jump);
    }

    public PendantEntity(Parcel in) {
        this.id = in.readString();
        this.img = in.readString();
        this.jump = in.readString();
    }

    public static final Creator<PendantEntity> CREATOR = new Creator<PendantEntity>() {
        @Override
        public PendantEntity createFromParcel(Parcel source) {
            return new PendantEntity(source);
        }

        @Override
        public PendantEntity[] newArray(int size) {
            return new PendantEntity[size];
        }
    };
}
