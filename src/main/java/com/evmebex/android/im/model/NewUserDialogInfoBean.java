/*
 * Parcelable holder for the new-user dialog's content text, a new-user flag kept as an int, and a
 * tags string, so the bean can travel in an Intent or Bundle. The Parcel constructor and
 * writeToParcel must keep the same field order (string, int, string), or values land in the wrong
 * fields on rebuild.
 */
package com.evmebex.android.im.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewUserDialogInfoBean implements Parcelable {

    private String dialog_content;
    private int is_newuser;
    private String tags;

    public String getDialog_content() {
        return dialog_content;
    }

    public int getIs_newuser() {
        return is_newuser;
    }

    public String getTags() {
        return tags;
    }

    public void setDialog_content(String dialog_content) {
        this.dialog_content = dialog_content;
    }

    public void setIs_newuser(int is_newuser) {
        this.is_newuser = is_newuser;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public NewUserDialogInfoBean(Parcel in) {
        dialog_content = in.readString();
        is_newuser = in.readInt();
        tags = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances; it hands the Parcel to the
     * constructor above.
     */
    public static final Creator<NewUserDialogInfoBean> CREATOR = new Creator<NewUserDialogInfoBean>() {
        @Override
        public NewUserDialogInfoBean createFromParcel(Parcel in) {
            return new NewUserDialogInfoBean(in);
        }

        @Override
        public NewUserDialogInfoBean[] newArray(int size) {
            return new NewUserDialogInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialog_content);
        dest.writeInt(is_newuser);
        dest.writeString(tags);
    }
}
