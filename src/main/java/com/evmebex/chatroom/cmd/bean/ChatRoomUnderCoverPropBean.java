/*
 * Carries an under cover prop event with the from and to user ids and the prop id. Gson reads
 * these from from_user_id, prop_id and to_user_id. writeToParcel and the Parcel constructor move
 * the three fields as string, int, string in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomUnderCoverPropBean implements Parcelable {

    @SerializedName("from_user_id")
    private String fromUserId;
    /**
     * prop_id is an int, so the JSON number must fit in 32 bits.
     */
    @SerializedName("prop_id")
    private int propId;
    @SerializedName("to_user_id")
    private String toUserId;

    public ChatRoomUnderCoverPropBean() {
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public int getPropId() {
        return propId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int sits between two strings. Reading the fields in another order would take string
        // data as the prop id.
        dest.writeString(this.fromUserId);
        dest.writeInt(this.propId);
        dest.writeString(this.toUserId);
    }

    public ChatRoomUnderCoverPropBean(Parcel in) {
        this.fromUserId = in.readString();
        this.propId = in.readInt();
        this.toUserId = in.readString();
    }

    public static final Parcelable.Creator<ChatRoomUnderCoverPropBean> CREATOR = new Parcelable.Creator<ChatRoomUnderCoverPropBean>() {
        @Override
        public ChatRoomUnderCoverPropBean createFromParcel(Parcel source) {
            return new ChatRoomUnderCoverPropBean(source);
        }

        @Override
        public ChatRoomUnderCoverPropBean[] newArray(int size) {
            return new ChatRoomUnderCoverPropBean[size];
        }
    };
}
