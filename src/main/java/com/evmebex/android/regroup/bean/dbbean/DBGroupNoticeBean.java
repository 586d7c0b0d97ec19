/*
 * Holds one group notice and carries it between Android components as a Parcelable, writing six
 * strings and then the status int in a fixed order that the Parcel constructor reads back. The key
 * groupIdParentId gets a per-user suffix only through its setter. Both constructors store it
 * unchanged, so a value read from a parcel, or passed in already suffixed, keeps a single suffix.
 */
package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.app.AppMaster;

public class DBGroupNoticeBean implements Parcelable {

    /**
     * Composite key made of a group id and the value of AppMaster.getInstance().getUserId_2(),
     * joined by "_" when set through setGroupIdParentId.
     */
    private String groupIdParentId;
    private String content;
    private String date;
    private String user_id;
    private String username;
    private String group_card;
    private int status;

    public static final Creator<DBGroupNoticeBean> CREATOR = new Creator<DBGroupNoticeBean>() {
        @Override
        public DBGroupNoticeBean createFromParcel(Parcel in) {
            return new DBGroupNoticeBean(in);
        }

        @Override
        public DBGroupNoticeBean[] newArray(int size) {
            return new DBGroupNoticeBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }


    public String getGroupIdParentId() {
        return groupIdParentId;
    }

    public String getGroup_card() {
        return group_card;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Appends "_" and the current user value to the argument: "88" becomes "88_" followed by that
     * value. Passing a key that is already suffixed adds a second suffix, and a null argument
     * turns into the text "null" before the suffix.
     */
    public void setGroupIdParentId(String groupIdParentId) {
        this.groupIdParentId = groupIdParentId+"_"+AppMaster.getInstance().getUserId_2();
    }

    public void setGroup_card(String group_card) {
        this.group_card = group_card;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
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
        dest.writeString(this.groupIdParentId);
        dest.writeString(this.content);
        dest.writeString(this.date);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.group_card);
        dest.writeInt(this.status);
    }

    /**
     * Stores every argument as given; groupIdParentId is not suffixed here, so callers pass the
     * finished key.
     */
    public DBGroupNoticeBean(String groupIdParentId, String content, String date, String user_id, String username, String group_card, int status) {
        this.groupIdParentId = groupIdParentId;
        this.content = content;
        this.date = date;
        this.user_id = user_id;
        this.username = username;
        this.group_card = group_card;
        this.status = status;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, with status last.
     */
    public DBGroupNoticeBean(Parcel in) {
        this.groupIdParentId = in.readString();
        this.content = in.readString();
        this.date = in.readString();
        this.user_id = in.readString();
        this.username = in.readString();
        this.group_card = in.readString();
        this.status = in.readInt();
    }
    public DBGroupNoticeBean() {
    }

}
