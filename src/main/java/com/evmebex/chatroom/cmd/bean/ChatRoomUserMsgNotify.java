package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A notice about one user shown as a line of the room message list (user id, name and the text).
 * Two notices are equal when all three are equal, so the list's diff sees an unchanged line.
 */
public class ChatRoomUserMsgNotify implements Parcelable {
    private String userId;
    private String userName;
    private String content;

    public ChatRoomUserMsgNotify() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatRoomUserMsgNotify that = (ChatRoomUserMsgNotify) o;
        return Objects.equals(userId, that.userId) && Objects.equals(userName, that.userName)
                && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, userName, content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.content);
    }

    protected ChatRoomUserMsgNotify(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.content = in.readString();
    }

    public static final Creator<ChatRoomUserMsgNotify> CREATOR = new Creator<ChatRoomUserMsgNotify>() {
        @Override
        public ChatRoomUserMsgNotify createFromParcel(Parcel source) {
            return new ChatRoomUserMsgNotify(source);
        }

        @Override
        public ChatRoomUserMsgNotify[] newArray(int size) {
            return new ChatRoomUserMsgNotify[size];
        }
    };
}
