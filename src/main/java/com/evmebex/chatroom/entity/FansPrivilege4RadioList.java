/*
 * Wraps the JSON "privileges" array of FansPrivilege4Radio entries together with the send_msg
 * flag, and passes both through a Parcel. The list is written as a typed list followed by the int
 * flag, and the Parcel constructor reads them back in that order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FansPrivilege4RadioList implements Parcelable {
    @SerializedName("privileges")
    private ArrayList<FansPrivilege4Radio> privileges;
    private int send_msg;//是否允许发送公聊消息 0-否；1-是

    /**
     * Only this Parcel constructor is declared, so no code here can create an instance with new
     * and no arguments. It reads the typed list first and send_msg second, matching writeToParcel.
     */
    public FansPrivilege4RadioList(Parcel in) {
        privileges = in.createTypedArrayList(FansPrivilege4Radio.CREATOR);
        send_msg = in.readInt();
    }

    public static final Creator<FansPrivilege4RadioList> CREATOR = new Creator<FansPrivilege4RadioList>() {
        @Override
        public FansPrivilege4RadioList createFromParcel(Parcel in) {
            return new FansPrivilege4RadioList(in);
        }

        @Override
        public FansPrivilege4RadioList[] newArray(int size) {
            return new FansPrivilege4RadioList[size];
        }
    };

    public ArrayList<FansPrivilege4Radio> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(ArrayList<FansPrivilege4Radio> privileges) {
        this.privileges = privileges;
    }

    public int getSend_msg() {
        return send_msg;
    }

    public void setSend_msg(int send_msg) {
        this.send_msg = send_msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null privileges list is written as a count of -1 and comes back as null; entries are
        // written through FansPrivilege4Radio.writeToParcel.
        dest.writeTypedList(this.privileges);
        dest.writeInt(this.send_msg);
    }
}
