/*
 * Groups an integer gender value with a list of AmGenderChoices options and parcels the two
 * together, nesting each choice's own parcel layout.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppointmentGender implements Parcelable {
    private int gender;

    private List<AmGenderChoices> choices;

    public int getGender() {
        return gender;
    }

    public List<AmGenderChoices> getChoices() {
        return choices;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setChoices(List<AmGenderChoices> choices) {
        this.choices = choices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes gender first, then the choices through writeTypedList, which calls
     * AmGenderChoices.writeToParcel on each entry. A null list is marked with -1.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.gender);
        parcel.writeTypedList(this.choices);
    }

    public AppointmentGender() {
    }

    public AppointmentGender(Parcel in) {
        this.gender = in.readInt();
        // AmGenderChoices.CREATOR rebuilds each option, so changing that class's parcel order
        // changes what is read here.
        this.choices = in.createTypedArrayList(AmGenderChoices.CREATOR);
    }

    public static final Parcelable.Creator<AppointmentGender> CREATOR = new Parcelable.Creator<AppointmentGender>() {
        @Override
        public AppointmentGender createFromParcel(Parcel source) {
            return new AppointmentGender(source);
        }

        @Override
        public AppointmentGender[] newArray(int size) {
            return new AppointmentGender[size];
        }
    };
}
