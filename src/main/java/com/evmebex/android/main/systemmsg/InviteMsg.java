package com.evmebex.android.main.systemmsg;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * The ext of an invite system message.
 */
public class InviteMsg implements Parcelable {
    private String user_id;
    private String nickname;
    private String title;
    private String reason;
    private String content;
    private String url;
    private long createtime;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public InviteMsg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<InviteMsg> CREATOR = new Parcelable.Creator<InviteMsg>() {
        @Override
        public InviteMsg createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), InviteMsg.class);
        }

        @Override
        public InviteMsg[] newArray(int size) {
            return new InviteMsg[size];
        }
    };
}
