/*
 * Carries the data for one relation entry: a d_id, an icon, a JCTX value and the users on its left
 * and right, built on BaseRelationBean's room id. Its parcel form is room_id from the superclass,
 * then d_id, icon and the three nested Parcelables, and the Parcel constructor reads the same
 * sequence. User is a small nested Parcelable holding an id, a name and an avatar.
 */
package com.evmebex.android.relation;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.JCTX;

public class RelationEnterBean extends BaseRelationBean{
    private int d_id;
    private String icon;

    /**
     * Either side may be null: writeParcelable records a null marker and readParcelable returns
     * null for it.
     */
    private RelationEnterBean.User left;
    private RelationEnterBean.User right;

    public int getD_id() {
        return d_id;
    }

    public String getIcon() {
        return icon;
    }

    public RelationEnterBean.User getLeft() {
        return left;
    }

    public RelationEnterBean.User getRight() {
        return right;
    }


    public void setD_id(int d_id) {
        this.d_id = d_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLeft(RelationEnterBean.User left) {
        this.left = left;
    }

    public void setRight(RelationEnterBean.User right) {
        this.right = right;
    }

    /**
     * Written last in the parcel, after right, and read last in the Parcel constructor.
     */
    private JCTX jctx;

    public JCTX getJctx() {
        return jctx;
    }

    public void setJctx(JCTX jctx) {
        this.jctx = jctx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run first because the Parcel constructor calls super(in) before reading d_id;
        // moving it would break every field after it.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.d_id);
        dest.writeString(this.icon);
        dest.writeParcelable(this.left, flags);
        dest.writeParcelable(this.right, flags);
        dest.writeParcelable(this.jctx, flags);
    }

    public RelationEnterBean() {
    }

    public RelationEnterBean(Parcel in) {
        super(in);
        this.d_id = in.readInt();
        this.icon = in.readString();
        // readParcelable looks up the class name stored by writeParcelable, so the loader must be
        // able to reach User and JCTX.
        this.left = in.readParcelable(RelationEnterBean.User.class.getClassLoader());
        this.right = in.readParcelable(RelationEnterBean.User.class.getClassLoader());
        this.jctx=in.readParcelable(JCTX.class.getClassLoader());
    }

    public static final Parcelable.Creator<RelationEnterBean> CREATOR = new Parcelable.Creator<RelationEnterBean>() {
        @Override
        public RelationEnterBean createFromParcel(Parcel source) {
            return new RelationEnterBean(source);
        }

        @Override
        public RelationEnterBean[] newArray(int size) {
            return new RelationEnterBean[size];
        }
    };

    /**
     * Nested Parcelable for one side of the entry; writes userId, username and avatar in the order
     * its Parcel constructor reads them.
     */
    public static class  User implements Parcelable{
        private long userId;
        private String username;
        private String avatar;


        public String getAvatar() {
            return avatar;
        }

        public long getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userId);
            dest.writeString(this.username);
            dest.writeString(this.avatar);
        }


        /**
         * Leaves userId at 0 and both strings null.
         */
        public User() {
        }

        public User(Parcel in) {
            this.userId = in.readLong();
            this.username = in.readString();
            this.avatar = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

}
