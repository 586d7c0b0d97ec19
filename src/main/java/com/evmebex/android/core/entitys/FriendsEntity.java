/*
 * Holds one friend of the signed-in user. As an IMemberInfo, it reports its member type so that
 * list code can tell friend rows apart from other kinds of rows. The fields travel through a
 * Parcel in a fixed order: six strings, then gender and age as ints. The constructor must read
 * them back in that same order.
 */
package com.evmebex.android.core.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend of the signed-in user (a mutual follow): id, name (and its sort key), picture, number,
 * profile's update time, gender and age.
 */
public class FriendsEntity implements Parcelable, com.evmebex.android.friends.inter.IMemberInfo {
    private String user_id;
    private String username;
    private String name_cn;
    private String avatar;
    private String gouhao;
    private String update_time;
    /**
     * Gender and age are ints, so both read as 0 when unset; the code here gives no meaning to
     * particular values.
     */
    private int gender;
    private int age;

    public FriendsEntity() {
    }

    /** A friend: its row opens a private chat. */
    @Override
    public EMemberType getMemberType() { return EMemberType.FRIEND; }
    @Override
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    /** The name's sort key (its first letters), the name itself when none was given. */
    public String getName_cn() { return name_cn == null || name_cn.isEmpty() ? username : name_cn; }
    public void setName_cn(String name_cn) { this.name_cn = name_cn; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getGouhao() { return gouhao; }
    public void setGouhao(String gouhao) { this.gouhao = gouhao; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected FriendsEntity(Parcel in) {
        user_id = in.readString();
        username = in.readString();
        name_cn = in.readString();
        avatar = in.readString();
        gouhao = in.readString();
        update_time = in.readString();
        gender = in.readInt();
        age = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(username);
        // Writes the raw name_cn, not the fallback value, so an empty sort key stays empty after a
        // round trip and getName_cn falls back again on the other side.
        dest.writeString(name_cn);
        dest.writeString(avatar);
        dest.writeString(gouhao);
        dest.writeString(update_time);
        dest.writeInt(gender);
        dest.writeInt(age);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a FriendsEntity from a Parcel.
     */
    public static final Creator<FriendsEntity> CREATOR = new Creator<FriendsEntity>() {
        @Override
        public FriendsEntity createFromParcel(Parcel in) {
            return new FriendsEntity(in);
        }

        @Override
        public FriendsEntity[] newArray(int size) {
            return new FriendsEntity[size];
        }
    };
}
