/*
 * Holds an int mute value and a nested EventsEntity, which Gson maps by their field names because
 * neither has an annotation. It is parcelled as the int followed by the nested parcelable.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsEntity implements Parcelable {
    private int mute;
    private EventsEntity events;

    public SettingsEntity() {
    }

    public EventsEntity getEvents() {
        return events;
    }

    public int getMute() {
        return mute;
    }

    public void setEvents(EventsEntity events) {
        this.events = events;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mute);
        // writeParcelable stores EventsEntity's class name ahead of its contents, which the Parcel
        // constructor later resolves through EventsEntity's class loader; a null events value is
        // allowed.
        dest.writeParcelable(this.events, 0);
    }

    /**
     * Reads mute first and then events, matching the write order.
     */
    public SettingsEntity(Parcel in) {
        this.mute = in.readInt();
        this.events = in.readParcelable(EventsEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<SettingsEntity> CREATOR = new Parcelable.Creator<SettingsEntity>() {
        @Override
        public SettingsEntity createFromParcel(Parcel source) {
            return new SettingsEntity(source);
        }

        @Override
        public SettingsEntity[] newArray(int size) {
            return new SettingsEntity[size];
        }
    };
}
