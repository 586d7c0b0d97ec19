/*
 * Holds a list of menu entries plus an is_show flag, as returned in an HTTP result, and makes them
 * Parcelable; each entry is a type number, a name and an img string. writeToParcel writes the list
 * through writeTypedList, which calls each Menu.writeToParcel, and then writes the flag as one
 * byte. The Parcel constructor reads them back in that same order, rebuilding entries through
 * Menu.CREATOR.
 */
package com.evmebex.android.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class UserSquareMenuList extends RichHttpResult implements Parcelable {

    private List<Menu> list;
    private boolean is_show;

    public UserSquareMenuList(Parcel in) {
        // The list must be read before the flag because writeToParcel writes it first. A null list
        // is restored as null, not as an empty list.
        list = in.createTypedArrayList(Menu.CREATOR);
        // Nonzero means true; writeToParcel emits 1 or 0.
        is_show = in.readByte() != 0;
    }

    public static final Creator<UserSquareMenuList> CREATOR = new Creator<UserSquareMenuList>() {
        @Override
        public UserSquareMenuList createFromParcel(Parcel in) {
            return new UserSquareMenuList(in);
        }

        @Override
        public UserSquareMenuList[] newArray(int size) {
            return new UserSquareMenuList[size];
        }
    };

    public List<Menu> getList() {
        return list;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setList(List<Menu> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeByte((byte) (is_show ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Menu implements Parcelable {

        /**
         * These fields are public, so their values can change without the setters.
         */
        public int type;
        public String name;
        public String img;

        /**
         * Reads type, name and img in the order Menu.writeToParcel writes them; any reordering
         * shifts every later value.
         */
        public Menu(Parcel in) {
            type = in.readInt();
            name = in.readString();
            img = in.readString();
        }

        public static final Creator<Menu> CREATOR = new Creator<Menu>() {
            @Override
            public Menu createFromParcel(Parcel in) {
                return new Menu(in);
            }

            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        };

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.name);
            dest.writeString(this.img);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
