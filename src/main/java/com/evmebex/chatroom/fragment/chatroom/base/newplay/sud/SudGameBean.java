/*
 * Parcelable holder of three strings: uid, avatar and content. writeToParcel and the Parcel
 * constructor used by CREATOR must handle them in the same order, uid then avatar then content;
 * changing one order without the other would swap values when the bean is rebuilt.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.sud;

import android.os.Parcel;
import android.os.Parcelable;

public class SudGameBean implements Parcelable {

    private String uid;
    private String avatar;
    private String content;

    public SudGameBean(Parcel in) {
        uid = in.readString();
        avatar = in.readString();
        content = in.readString();

    }
    public SudGameBean() {

    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel. newArray supplies
     * typed arrays of the requested size.
     */
    public static final Creator<SudGameBean> CREATOR = new Creator<SudGameBean>() {

        @Override
        public SudGameBean createFromParcel(Parcel in) {
            return new SudGameBean(in);
        }

        @Override
        public SudGameBean[] newArray(int size) {
            return new SudGameBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(content);

    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
