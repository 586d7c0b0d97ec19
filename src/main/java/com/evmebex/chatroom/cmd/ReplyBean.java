/*
 * Holds the message being replied to, namely its sender's user_id and username, its text in
 * context, and its uuid. It carries these through a Parcel and can format them as a one-line
 * quote.
 */
package com.evmebex.chatroom.cmd;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyBean implements Parcelable {
    private String context;
    private String user_id;
    private String username;
    private String uuid;

    /**
     * Reads user_id, username, context, uuid, which is the order writeToParcel uses and not the
     * field declaration order.
     */
    public ReplyBean(Parcel in) {
        this.user_id = in.readString();
        this.username = in.readString();
        this.context = in.readString();
        this.uuid = in.readString();
    }

    public String getContext() {
        return context;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Joins the name and the text with a colon, so username a and context hi give a:hi; string
     * concatenation renders a null part as the word null.
     */
    public String replyContent() {
        return username + ":" + context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.context);
        dest.writeString(this.uuid);
    }

    /**
     * Rebuilds a ReplyBean from a Parcel, including when ChatRoomUserExt reads its reply through
     * readParcelable.
     */
    public static final Creator<ReplyBean> CREATOR = new Creator<ReplyBean>() {
        @Override
        public ReplyBean createFromParcel(Parcel source) {
            return new ReplyBean(source);
        }

        @Override
        public ReplyBean[] newArray(int size) {
            return new ReplyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
