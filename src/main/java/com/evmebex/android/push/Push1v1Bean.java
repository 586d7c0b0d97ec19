/*
 * Carries a one-to-one invitation through Android Parcels as a subclass of WindowPushBean.
 * writeToParcel first lets the parent write its own fields, then appends id, name, tag, count and
 * price, and then the nested User as a Parcelable. The Parcel constructor reads them back in that
 * same order, and User keeps its own matching order of id, username, avatar, sex and age. Any new
 * field must be added at the same place on both sides.
 */
package com.evmebex.android.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.modules.main.push.WindowPushBean;

/**
 * A one-to-one call invitation pushed over IM (9225) and shown as a window on the top screen
 * (V1v1PushWindow): the companion (user), the game and its name, tag, how many have played and the
 * price. It travels as the window push of BaseActivity ("WindowPushBean").
 */
public class Push1v1Bean extends WindowPushBean {
    private long id;
    private String name;
    private String tag;
    private String count;
    private String price;
    private User user;

    /**
     * Nested so that the companion can travel inside the invitation through writeParcelable.
     */
    public static class User implements Parcelable {
        private long id;
        private String username;
        private String avatar;
        private int sex;
        private int age;

        public User() {
        }

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public int getSex() { return sex; }
        public void setSex(int sex) { this.sex = sex; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }

        /**
         * Reads in the exact order writeToParcel writes; a mismatch shifts every later value.
         */
        protected User(Parcel in) {
            id = in.readLong();
            username = in.readString();
            avatar = in.readString();
            sex = in.readInt();
            age = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(username);
            dest.writeString(avatar);
            dest.writeInt(sex);
            dest.writeInt(age);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    /**
     * Leaves every field at its default: 0 for id, null for the text fields and for user.
     */
    public Push1v1Bean() {
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }

    protected Push1v1Bean(Parcel in) {
        // The parent's part comes first, mirroring super.writeToParcel in writeToParcel.
        super(in);
        id = in.readLong();
        name = in.readString();
        tag = in.readString();
        count = in.readString();
        price = in.readString();
        // Uses User's class loader so the nested object can be rebuilt; a null user written by
        // writeParcelable comes back as null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(count);
        dest.writeString(price);
        dest.writeParcelable(user, flags);
    }

    /**
     * Has its own CREATOR so that unparcelling yields a Push1v1Bean with the subclass fields, not
     * just the parent's.
     */
    public static final Creator<Push1v1Bean> CREATOR = new Creator<Push1v1Bean>() {
        @Override
        public Push1v1Bean createFromParcel(Parcel in) {
            return new Push1v1Bean(in);
        }

        @Override
        public Push1v1Bean[] newArray(int size) {
            return new Push1v1Bean[size];
        }
    };
}
