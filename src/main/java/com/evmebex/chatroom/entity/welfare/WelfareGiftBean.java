/*
 * Holds one award's id, name, image and count and carries it through Android parcels. It writes
 * id, name, img and num in that order and reads them back in the same order in the protected
 * constructor behind CREATOR. WelfareTaskBean and the welfare dialogs read these values through
 * the getters.
 */
package com.evmebex.chatroom.entity.welfare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One award of a welfare task (shown by WelfareItemAwardView as icon, "x" count and name).
 */
public class WelfareGiftBean implements Parcelable {
    /**
     * The fields have no setters, so in this class only the parcel constructor assigns them. A
     * default-constructed gift has id 0, null strings and num 0.
     */
    private int id;
    private String name;
    private String img;
    private int num;

    public WelfareGiftBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getNum() {
        return num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img);
        dest.writeInt(this.num);
    }

    protected WelfareGiftBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.img = in.readString();
        this.num = in.readInt();
    }

    public static final Creator<WelfareGiftBean> CREATOR = new Creator<WelfareGiftBean>() {
        @Override
        public WelfareGiftBean createFromParcel(Parcel source) {
            return new WelfareGiftBean(source);
        }

        @Override
        public WelfareGiftBean[] newArray(int size) {
            return new WelfareGiftBean[size];
        }
    };
}
