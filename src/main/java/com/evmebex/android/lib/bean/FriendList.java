package com.evmebex.android.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One user of a friend list offered for sharing / inviting (id, name, picture, whether already
 * invited); the list's last entry may be the "more" item that opens the full list.
 */
public class FriendList implements Serializable, Parcelable {
    private String user_id;
    private String name;
    private String avatar;
    private int is_invited;
    private transient boolean lastItem;

    public FriendList() {
    }

    /** As a broadcast carries it (MainActivity reads it with getParcelableExtra). */
    protected FriendList(Parcel in) {
        user_id = in.readString();
        name = in.readString();
        avatar = in.readString();
        is_invited = in.readInt();
    }

    public static final Creator<FriendList> CREATOR = new Creator<FriendList>() {
        @Override
        public FriendList createFromParcel(Parcel in) { return new FriendList(in); }

        @Override
        public FriendList[] newArray(int size) { return new FriendList[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(is_invited);
    }

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    /** 1 when the user was invited already. */
    public int getIs_invited() { return is_invited; }
    public void setIs_invited(int is_invited) { this.is_invited = is_invited; }
    public boolean isLastItem() { return lastItem; }
    public void setLastItem(boolean lastItem) { this.lastItem = lastItem; }
}
