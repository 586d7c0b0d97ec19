/*
 * Holds one group of bottom-menu entries under a numeric status and an optional group name, and
 * feeds a list differ through the DiffItem methods. isSame matches groups by status alone,
 * isUiContentSame also compares the menus' string forms, and getChangePayload bundles the menu
 * list when those strings differ. equals and hashCode use the same status-only identity, so two
 * groups with equal status are equal whatever their menus. The Parcel constructor reads fields in
 * the order writeToParcel writes them.
 */
package com.evmebex.chatroom.bottommenu;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.common.widget.diff.DiffHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * desc   : 底部菜单分组实体
 */
public class BottomMenuGroup implements DiffHelper.DiffItem<BottomMenuGroup>,Parcelable,Cloneable {

    public static final long MENU_STATUS_1 = 1;
    public static final long MENU_STATUS_2 = 2;
    public static final long MENU_STATUS_3 = 3;

    private long status;

    private String groupName;

    private List<BottomMenuEntity> menus;



    public BottomMenuGroup() {
    }

    @NonNull
    @Override
    public BottomMenuGroup clone() {
        BottomMenuGroup clone = new BottomMenuGroup();
        clone.status = status;
        clone.groupName = groupName;
        // A null or empty source list still gives the copy an empty, non-null ArrayList, and each
        // entry is copied through its own clone call.
        List<BottomMenuEntity> cloneMenus =new ArrayList<>();
        if (menus != null && menus.size() > 0) {
            for (BottomMenuEntity menu : menus) {
                cloneMenus.add(menu.clone());
            }
        }
        clone.menus = cloneMenus;
        return clone;
    }

    @Override
    public Object getChangePayload(BottomMenuGroup newItem) {
        final Bundle bundle = new Bundle();
        // Compares by toString, so it depends on BottomMenuEntity's string form; menus must be
        // non-null on both groups or this throws a NullPointerException.
        if (!menus.toString().equals(newItem.menus.toString())) {
            // The cast holds only when menus is an ArrayList: lists from createTypedArrayList or
            // clone are, while one passed to the constructor or setMenus may not be.
            bundle.putParcelableArrayList("menus", (ArrayList<? extends Parcelable>) menus);
        }
        // Returns null rather than an empty bundle when the menus' strings match.
        return bundle.size() == 0 ? null : bundle;
    }

    @Override
    public boolean isSame(BottomMenuGroup newItem) {
        return status == newItem.status;
    }

    @Override
    public boolean isUiContentSame(BottomMenuGroup newItem) {
        return Objects.equals(status, newItem.status) &&
                Objects.equals(menus.toString(), newItem.menus.toString());
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BottomMenuGroup that = (BottomMenuGroup) o;
        return status == that.status;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit status into an int the same way Long.hashCode does; for example status
        // 3 hashes to 3.
        return (int) (status ^ (status >>> 32));
    }


    public BottomMenuGroup(long status, List<BottomMenuEntity> menus) {
        this.status = status;
        this.menus = menus;
    }


    /**
     * Read order must match writeToParcel: long status, string groupName, then the typed menu
     * list.
     */
    public BottomMenuGroup(Parcel in) {
        status = in.readLong();
        groupName = in.readString();
        menus = in.createTypedArrayList(BottomMenuEntity.CREATOR);
    }

    public static final Creator<BottomMenuGroup> CREATOR = new Creator<BottomMenuGroup>() {
        @Override
        public BottomMenuGroup createFromParcel(Parcel in) {
            return new BottomMenuGroup(in);
        }

        @Override
        public BottomMenuGroup[] newArray(int size) {
            return new BottomMenuGroup[size];
        }
    };




    public String getGroupName() {
        return groupName;
    }

    public List<BottomMenuEntity> getMenus() {
        return menus;
    }

    public long getStatus() {
        return status;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMenus(List<BottomMenuEntity> menus) {
        this.menus = menus;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(status);
        dest.writeString(groupName);
        dest.writeTypedList(menus);
    }
}
