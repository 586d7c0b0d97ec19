/*
 * Extends an HTTP result with a list of menu items. Each item has an id, a name, two long counters
 * and a visibility flag. Parceling covers only the items list; this writeToParcel does not write
 * any values held by the RichHttpResult superclass. Each MenuItem's Parcel constructor and
 * writeToParcel share one order, which differs from the order the fields are declared in.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class KeyboardMenuList extends RichHttpResult implements Parcelable {

    private List<MenuItem> items;

    /**
     * Restores only the list, mirroring the single writeTypedList in writeToParcel. A list written
     * as null comes back null.
     */
    public KeyboardMenuList(Parcel in) {
        items = in.createTypedArrayList(MenuItem.CREATOR);
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    public static class MenuItem implements Parcelable {

        private long pg_num;
        private long gouliang;
        private int id;

        private String name;
        private boolean isShow;

        /**
         * Read order is id, name, gouliang, pg_num, isShow. It must match writeToParcel, not the
         * field declarations above.
         */
        public MenuItem(Parcel in) {
            id = in.readInt();
            name = in.readString();
            gouliang = in.readLong();
            pg_num = in.readLong();
            // A nonzero byte means shown; writeToParcel writes 1 for true and 0 for false.
            isShow = in.readByte() != 0;
        }

        public long getGouliang() {
            return gouliang;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getPg_num() {
            return pg_num;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setGouliang(long gouliang) {
            this.gouliang = gouliang;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPg_num(long pg_num) {
            this.pg_num = pg_num;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeLong(gouliang);
            dest.writeLong(pg_num);
            dest.writeByte((byte) (isShow ? 1 : 0));
        }

        /**
         * Passed to createTypedArrayList in the KeyboardMenuList(Parcel) constructor to rebuild
         * each item.
         */
        public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
            @Override
            public MenuItem createFromParcel(Parcel in) {
                return new MenuItem(in);
            }

            @Override
            public MenuItem[] newArray(int size) {
                return new MenuItem[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the items list goes into the parcel, and each element writes itself through
        // MenuItem.writeToParcel.
        dest.writeTypedList(items);
    }

    public static final Creator<KeyboardMenuList> CREATOR = new Creator<KeyboardMenuList>() {
        @Override
        public KeyboardMenuList createFromParcel(Parcel in) {
            return new KeyboardMenuList(in);
        }

        @Override
        public KeyboardMenuList[] newArray(int size) {
            return new KeyboardMenuList[size];
        }
    };
}
