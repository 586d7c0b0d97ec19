/*
 * Models one expression item with an id, name, preview image, a list of animation image strings
 * and three flags. Gson fills the item from JSON, and it is parcelled for Android. Two JSON keys
 * differ from the field names: zt2 fills zt, and st fills type. The parcel layout is id, name,
 * slt, the zt string list, then the three flags as single bytes, and the Parcel constructor must
 * read them in that order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BigExpression implements Parcelable {
    private int id; // 表情id的唯一标识
    private String name; // 表情名
    private String slt; // 表情图
    @SerializedName("zt2")
    private List<String> zt; // 表情动图
    /**
     * isUnlock and isChecked carry no SerializedName. When the JSON does not supply them, they
     * stay false.
     */
    private boolean isUnlock; // 状态位，用来标记是否免费或者已经解锁
    private boolean isChecked; // 状态位，用来标记是否被选中
    @SerializedName("st")
    private boolean type; // 表情类型，true代表动图，false代表静态图

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlt() {
        return slt;
    }

    public List<String> getZt() {
        return zt;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public void setZt(List<String> zt) {
        this.zt = zt;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.slt);
        // writeStringList writes the list length and then each string, or -1 for a null list.
        // createStringArrayList in the constructor reverses this and returns null when it reads
        // -1.
        parcel.writeStringList(this.zt);
        parcel.writeByte(this.isUnlock ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.type ? (byte) 1 : (byte) 0);
    }

    public BigExpression() {
    }

    public BigExpression(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.slt = in.readString();
        this.zt = in.createStringArrayList();
        // The three flag bytes are read in the order written (isUnlock, isChecked, type), and any
        // nonzero value becomes true.
        this.isUnlock = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.type = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BigExpression> CREATOR = new Parcelable.Creator<BigExpression>() {
        @Override
        public BigExpression createFromParcel(Parcel source) {
            return new BigExpression(source);
        }

        @Override
        public BigExpression[] newArray(int size) {
            return new BigExpression[size];
        }
    };
}
