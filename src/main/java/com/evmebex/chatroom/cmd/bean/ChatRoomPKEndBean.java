/*
 * Holds the result of a PK end command: a room id, a text, an int winner and a list of
 * ChatRoomTopBean entries. Gson maps room_id and text through the annotations, and maps winner and
 * tops by field name under its default naming. The parcel form is a long, a string, an int and
 * then the typed list. Each element is written through its own writeToParcel and rebuilt with
 * ChatRoomTopBean.CREATOR.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomPKEndBean implements Parcelable {
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("text")
    private String pkEndText;
    private int winner;
    private List<ChatRoomTopBean> tops;

    public ChatRoomPKEndBean() {
    }

    public String getPkEndText() {
        return pkEndText;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean.
     */
    public List<ChatRoomTopBean> getTops() {
        return tops;
    }

    public int getWinner() {
        return winner;
    }

    public void setPkEndText(String pkEndText) {
        this.pkEndText = pkEndText;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTops(List<ChatRoomTopBean> tops) {
        this.tops = tops;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeString(this.pkEndText);
        dest.writeInt(this.winner);
        // writeTypedList writes the element count before the elements, and writes -1 for a null
        // list. This lets createTypedArrayList restore a null list as null and an empty list as
        // empty.
        dest.writeTypedList(this.tops);
    }

    public ChatRoomPKEndBean(Parcel in) {
        this.roomId = in.readLong();
        this.pkEndText = in.readString();
        this.winner = in.readInt();
        // Builds a new ArrayList, creating each element through ChatRoomTopBean.CREATOR. It must
        // stay the last read, matching writeTypedList.
        this.tops = in.createTypedArrayList(ChatRoomTopBean.CREATOR);
    }

    public static final Parcelable.Creator<ChatRoomPKEndBean> CREATOR = new Parcelable.Creator<ChatRoomPKEndBean>() {
        @Override
        public ChatRoomPKEndBean createFromParcel(Parcel source) {
            return new ChatRoomPKEndBean(source);
        }

        @Override
        public ChatRoomPKEndBean[] newArray(int size) {
            return new ChatRoomPKEndBean[size];
        }
    };
}
