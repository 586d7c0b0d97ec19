/*
 * Parcelable comment record for a marquee: avatar, content, userid and update_time, all strings
 * that default to empty. update_time is held as text, not parsed into a time. writeToParcel and
 * the Parcel constructor share the order avatar, content, userid, update_time.
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跑马灯的评论实体
 */

public class V2NewsCommentMarqueeEntity implements Parcelable {
    private String avatar = "";
    private String content = "";
    private String userid = "";
    private String update_time = "";

    public V2NewsCommentMarqueeEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are strings, so reordering writes without matching reads would silently
        // swap values, for instance putting the content where the avatar should be.
        dest.writeString(this.avatar);
        dest.writeString(this.content);
        dest.writeString(this.userid);
        dest.writeString(this.update_time);
    }

    public V2NewsCommentMarqueeEntity(Parcel in) {
        // A null written for any field reads back as null, replacing the empty default.
        this.avatar = in.readString();
        this.content = in.readString();
        this.userid = in.readString();
        this.update_time = in.readString();
    }

    public static final Parcelable.Creator<V2NewsCommentMarqueeEntity> CREATOR = new Parcelable.Creator<V2NewsCommentMarqueeEntity>() {
        @Override
        public V2NewsCommentMarqueeEntity createFromParcel(Parcel source) {
            // Android calls this when unparcelling; it delegates to the Parcel constructor.
            return new V2NewsCommentMarqueeEntity(source);
        }

        @Override
        public V2NewsCommentMarqueeEntity[] newArray(int size) {
            return new V2NewsCommentMarqueeEntity[size];
        }
    };
}
