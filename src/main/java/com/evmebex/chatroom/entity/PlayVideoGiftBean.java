/*
 * Maps a JSON object with the keys "CTT", "ST" and "M" onto two ints and a nested
 * ChatRoomReceiveGiftBean, and carries all three through a Parcel.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;

public class PlayVideoGiftBean implements Parcelable {

    @SerializedName("CTT")
    private int ctt;

    @SerializedName("ST")
    private int st;

    /**
     * A nested object under the key "M"; it stays null when that key is absent, and the two ints
     * stay 0 when their keys are absent.
     */
    @SerializedName("M")
    private ChatRoomReceiveGiftBean giftBean;

    public PlayVideoGiftBean() {

    }

    public int getCtt() {
        return ctt;
    }

    public ChatRoomReceiveGiftBean getGiftBean() {
        return giftBean;
    }

    public int getSt() {
        return st;
    }

    public void setCtt(int ctt) {
        this.ctt = ctt;
    }

    public void setGiftBean(ChatRoomReceiveGiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public void setSt(int st) {
        this.st = st;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints go first, then the gift bean through writeParcelable, which stores its
        // class name and also accepts null.
        dest.writeInt(this.ctt);
        dest.writeInt(this.st);
        dest.writeParcelable(this.giftBean, flags);
    }

    public PlayVideoGiftBean(Parcel in) {
        this.ctt = in.readInt();
        this.st = in.readInt();
        // Reads in write order. ChatRoomReceiveGiftBean's class loader resolves the stored class
        // name, and a bean written as null reads back as null.
        this.giftBean = in.readParcelable(ChatRoomReceiveGiftBean.class.getClassLoader());
    }

    public static final Creator<PlayVideoGiftBean> CREATOR = new Creator<PlayVideoGiftBean>() {
        @Override
        public PlayVideoGiftBean createFromParcel(Parcel source) {
            return new PlayVideoGiftBean(source);
        }

        @Override
        public PlayVideoGiftBean[] newArray(int size) {
            return new PlayVideoGiftBean[size];
        }
    };
}
