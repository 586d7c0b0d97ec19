/*
 * Carries the id of a newly created red packet on top of the shared HTTP result fields, and moves
 * it between Android components as a Parcel, with the parent's fields written and read before the
 * id.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class CreateRedPacketEntity extends RichHttpResult implements Parcelable{

    private String red_package_id;

    public String getRed_package_id() {
        return red_package_id;
    }

    public void setRed_package_id(String red_package_id) {
        this.red_package_id = red_package_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, so the Parcel constructor must call super(in) before
        // reading the id, or every later read is shifted.
        super.writeToParcel(dest, flags);
        dest.writeString(this.red_package_id);
    }

    public CreateRedPacketEntity() {
    }

    public CreateRedPacketEntity(Parcel in) {
        super(in);
        // Reads the single string written after the parent's data; a null id written by
        // writeString comes back as null.
        this.red_package_id = in.readString();
    }

    public static final Creator<CreateRedPacketEntity> CREATOR = new Creator<CreateRedPacketEntity>() {
        @Override
        public CreateRedPacketEntity createFromParcel(Parcel source) {
            return new CreateRedPacketEntity(source);
        }

        @Override
        public CreateRedPacketEntity[] newArray(int size) {
            return new CreateRedPacketEntity[size];
        }
    };
}
