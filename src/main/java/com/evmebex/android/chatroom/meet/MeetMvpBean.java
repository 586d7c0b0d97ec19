/*
 * Holds one user entry tied to a room (two ids, a name, an avatar string and one more string) and
 * carries it through a Parcel. It has no logic beyond getters, setters and the matched write and
 * read.
 */
package com.evmebex.android.chatroom.meet;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetMvpBean implements Parcelable {

    private long room_id;
    private long user_id;
    private String user_name;
    private String avatar;
    private String xdz_str;

    /**
     * Two longs come first, then three strings, in the same order writeToParcel uses. user_name,
     * avatar and xdz_str are all strings, so reordering them on one side would put values in the
     * wrong fields without any error.
     */
    public MeetMvpBean(Parcel in) {
        room_id = in.readLong();
        user_id = in.readLong();
        user_name = in.readString();
        avatar = in.readString();
        xdz_str = in.readString();
    }

    /**
     * Android looks up this field by name when it unparcels, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<MeetMvpBean> CREATOR = new Creator<MeetMvpBean>() {
        @Override
        public MeetMvpBean createFromParcel(Parcel in) {
            return new MeetMvpBean(in);
        }

        @Override
        public MeetMvpBean[] newArray(int size) {
            return new MeetMvpBean[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public long getRoom_id() {
        return room_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getXdz_str() {
        return xdz_str;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setXdz_str(String xdz_str) {
        this.xdz_str = xdz_str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
        dest.writeLong(user_id);
        dest.writeString(user_name);
        dest.writeString(avatar);
        dest.writeString(xdz_str);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
