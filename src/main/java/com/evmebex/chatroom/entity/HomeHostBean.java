/*
 * Extends RichHttpResult with a nested HomeHost record that holds a user id, username, avatar,
 * icon, a focus int and a target string, so that a response can be parcelled. The outer
 * writeToParcel first lets RichHttpResult write its own fields and then writes the host as a
 * Parcelable. The Parcel constructor mirrors this by calling super(in) before it reads the host,
 * so both sides consume the parent's data first.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class HomeHostBean extends RichHttpResult implements Parcelable {

    /**
     * May be null. writeParcelable writes a null marker, and readParcelable returns null for it.
     */
    private HomeHost host;

    public HomeHost getHost() {
        return host;
    }

    public void setHost(HomeHost host) {
        this.host = host;
    }

    public static class HomeHost implements Parcelable{
        private long user_id;
        private String username;
        private String avatar;
        private String icon;
        private int focus;//是否关注了房主

        private String target;

        public String getAvatar() {
            return avatar;
        }

        public int getFocus() {
            return focus;
        }

        public String getIcon() {
            return icon;
        }

        public String getTarget() {
            return target;
        }

        public long getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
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
            // The order is user_id, username, avatar, icon, focus, target, and HomeHost(Parcel)
            // must read it the same way. The long and the int sit between the strings, so a
            // mismatch misreads every field that follows.
            dest.writeLong(this.user_id);
            dest.writeString(this.username);
            dest.writeString(this.avatar);
            dest.writeString(this.icon);
            dest.writeInt(this.focus);
            dest.writeString(this.target);
        }

        public HomeHost() {
        }

        public HomeHost(Parcel in) {
            this.user_id = in.readLong();
            this.username = in.readString();
            this.avatar = in.readString();
            this.icon = in.readString();
            this.focus = in.readInt();
            this.target = in.readString();
        }

        public static final Creator<HomeHost> CREATOR = new Creator<HomeHost>() {
            @Override
            public HomeHost createFromParcel(Parcel source) {
                return new HomeHost(source);
            }

            @Override
            public HomeHost[] newArray(int size) {
                return new HomeHost[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first, because the constructor's super(in) reads them
        // before host.
        super.writeToParcel(dest, flags);
        // writeParcelable stores HomeHost's class name ahead of its fields, so the reader needs a
        // class loader that can find HomeHost.
        dest.writeParcelable(this.host, flags);
    }

    public HomeHostBean() {
    }

    public HomeHostBean(Parcel in) {
        // Must run first, so that the stream position sits past the parent's fields when host is
        // read.
        super(in);
        // HomeHost's own class loader resolves the class name that writeParcelable stored.
        this.host = in.readParcelable(HomeHost.class.getClassLoader());
    }

    public static final Creator<HomeHostBean> CREATOR = new Creator<HomeHostBean>() {
        @Override
        public HomeHostBean createFromParcel(Parcel source) {
            return new HomeHostBean(source);
        }

        @Override
        public HomeHostBean[] newArray(int size) {
            return new HomeHostBean[size];
        }
    };
}
