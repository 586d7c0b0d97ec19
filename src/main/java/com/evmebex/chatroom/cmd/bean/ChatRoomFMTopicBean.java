/*
 * Holds a radio room's topic title and text on top of the common command fields of
 * ChatRoomCMDBean. The Parcel carries the superclass fields first, then title and content, and the
 * Parcel constructor reads them back in that same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The topic of a radio (FM) room, as the room info carries it and as the topic command updates
 * it: its title and text.
 */
public class ChatRoomFMTopicBean extends ChatRoomCMDBean implements Parcelable {
    private String title;
    private String content;

    public ChatRoomFMTopicBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first because the Parcel constructor calls super(in) before reading
        // title; writing them in another order would shift every read that follows.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public ChatRoomFMTopicBean(Parcel in) {
        // The base class reads its own part of the Parcel first, leaving the read position at
        // title.
        super(in);
        this.title = in.readString();
        this.content = in.readString();
    }

    /**
     * Android rebuilds topic beans from a Parcel through this CREATOR, which passes the Parcel to
     * the constructor above.
     */
    public static final Creator<ChatRoomFMTopicBean> CREATOR = new Creator<ChatRoomFMTopicBean>() {
        @Override
        public ChatRoomFMTopicBean createFromParcel(Parcel source) {
            return new ChatRoomFMTopicBean(source);
        }

        @Override
        public ChatRoomFMTopicBean[] newArray(int size) {
            return new ChatRoomFMTopicBean[size];
        }
    };
}
