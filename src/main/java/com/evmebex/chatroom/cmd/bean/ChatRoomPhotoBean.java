/*
 * Extends RichHttpResult with a list of strings. Its parcel form is just that list, written with
 * writeStringList and read back with createStringArrayList.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class ChatRoomPhotoBean extends RichHttpResult implements Parcelable {

    /**
     * Gson fills it from the key "list" under default naming. It stays null when the key is
     * missing.
     */
    private List<String> list;

    /**
     * A list written as null reads back as null, and a non-null list is rebuilt as a new
     * ArrayList.
     */
    public ChatRoomPhotoBean(Parcel in) {
        list = in.createStringArrayList();
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public static final Creator<ChatRoomPhotoBean> CREATOR = new Creator<ChatRoomPhotoBean>() {
        @Override
        public ChatRoomPhotoBean createFromParcel(Parcel in) {
            return new ChatRoomPhotoBean(in);
        }

        @Override
        public ChatRoomPhotoBean[] newArray(int size) {
            return new ChatRoomPhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single write must stay in step with the single read in the Parcel constructor.
        dest.writeStringList(list);
    }
}
