/*
 * Pairs a string v with a group id and carries the pair between Android components as a
 * Parcelable, written and read as two strings in the same order.
 */
package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

public class DBGroupMembersRelBean implements Parcelable {

    private String v;
    private String group_id;

    public static final Parcelable.Creator<DBGroupMembersRelBean> CREATOR = new Parcelable.Creator<DBGroupMembersRelBean>() {
        @Override
        public DBGroupMembersRelBean createFromParcel(Parcel in) {
            return new DBGroupMembersRelBean(in);
        }

        @Override
        public DBGroupMembersRelBean[] newArray(int size) {
            return new DBGroupMembersRelBean[size];
        }
    };

    public String getGroup_id() {
        return group_id;
    }

    public String getV() {
        return v;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setV(String v) {
        this.v = v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // v goes first and group_id second, matching the Parcel constructor; either may be null,
        // since writeString and readString keep nulls.
        dest.writeString(this.v);
        dest.writeString(this.group_id);
    }

    public DBGroupMembersRelBean(Parcel in) {
        this.v = in.readString();
        this.group_id = in.readString();
    }

    public DBGroupMembersRelBean(String v, String group_id) {
        this.v = v;
        this.group_id = group_id;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public DBGroupMembersRelBean() {
    }

}
