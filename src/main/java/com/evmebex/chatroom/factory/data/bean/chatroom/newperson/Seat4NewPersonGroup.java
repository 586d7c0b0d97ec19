/*
 * Holds one seat group: a status value plus a list of Seat4NewPerson entries, which can be
 * deep-copied, compared with a newer copy and parceled. The status value alone decides identity in
 * equals and isSame. isUiContentSame also compares the seat lists by their toString text.
 * getChangePayload uses the same text test to decide whether to return the new seats. Parcel
 * writing and reading must keep the order status, then seats.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.newperson;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import j.u.c1.o0.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 分组座位
 * */

public class Seat4NewPersonGroup implements a.a_2<Seat4NewPersonGroup>, Parcelable, Cloneable {

    /** 上麦座位状态*/
    public static final long ON_SEATS_STATUS = 1;

    /** 下麦座位状态*/
    public static final long UN_SEATS_STATUS = 2;

    /**
     * Only this value is compared by equals and isSame, so two groups with equal status count as
     * the same group whatever seats they hold.
     */
    private long status;

    /**
     * May be null after the no-arg constructor; getChangePayload and isUiContentSame call toString
     * on it and on newItem.seats, so both must be non-null there.
     */
    private List<Seat4NewPerson> seats;

    public Seat4NewPersonGroup() {}

    public List<Seat4NewPerson> getSeats() {
        return seats;
    }

    public long getStatus() {
        return status;
    }

    public void setSeats(List<Seat4NewPerson> seats) {
        this.seats = seats;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public Seat4NewPersonGroup(long status, List<Seat4NewPerson> seats) {
        this.status = status;
        this.seats = seats;
    }

    @NonNull
    @Override
    public Seat4NewPersonGroup clone() {
        Seat4NewPersonGroup newBean = new Seat4NewPersonGroup();
        newBean.status = this.status;

        // A fresh list is built even when seats is null or empty, so a clone always has a non-null
        // list.
        List<Seat4NewPerson> newList = new ArrayList<>();
        if (seats != null && seats.size() > 0) {
            for (Seat4NewPerson seat : seats) {
                // Each element is replaced by its own clone() result instead of sharing the
                // reference.
                newList.add(seat.clone());
            }
        }
        newBean.seats = newList;

        return newBean;
    }

    @Override
    public Object getChangePayload(Seat4NewPersonGroup newItem) {
        Bundle bundle = new Bundle();
        // Lists are compared by printed text, so two lists whose elements print identically count
        // as unchanged.
        if (!seats.toString().equals(newItem.seats.toString())) {
            // The cast requires newItem.seats to be an ArrayList at runtime, which lists read from
            // a Parcel are.
            bundle.putParcelableArrayList("seats", (ArrayList<? extends Parcelable>) newItem.seats);
        }
        // Null signals that nothing differed.
        return bundle.size() == 0 ? null : bundle;
    }

    @Override
    public boolean isSame(Seat4NewPersonGroup newItem) {
        return status == newItem.status;
    }

    @Override
    public boolean isUiContentSame(Seat4NewPersonGroup newItem) {
        return Objects.equals(this.status, newItem.status)
                && Objects.equals(this.seats.toString(), newItem.seats.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Seat4NewPersonGroup that = (Seat4NewPersonGroup) o;

        if (status != that.status) return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.status);
        dest.writeTypedList(this.seats);
    }

    public Seat4NewPersonGroup(Parcel in) {
        this.status = in.readLong();
        this.seats = in.createTypedArrayList(Seat4NewPerson.CREATOR);
    }

    public static final Parcelable.Creator<Seat4NewPersonGroup> CREATOR = new Parcelable.Creator<Seat4NewPersonGroup>() {
        @Override
        public Seat4NewPersonGroup createFromParcel(Parcel source) {
            return new Seat4NewPersonGroup(source);
        }

        @Override
        public Seat4NewPersonGroup[] newArray(int size) {
            return new Seat4NewPersonGroup[size];
        }
    };
}
