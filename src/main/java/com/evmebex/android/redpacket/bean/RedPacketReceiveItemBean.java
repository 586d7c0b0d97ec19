/*
 * Holds one receiver's share of a red packet: receive and user ids, a best-luck flag, a reward
 * amount, the receiver's UserInfoBean, and a gift id and text. The gift fields use SerializedName,
 * so Gson maps the JSON keys gift_id and gift_text onto the camel-case fields. The other fields
 * take their JSON keys from their own names. RedPacketDetailsListAdapter reads the flag, reward,
 * user info and gift text to draw each row.
 */
package com.evmebex.android.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.greendao.model.UserInfoBean;

public class RedPacketReceiveItemBean implements Parcelable {

    private String receive_id;
    private String user_id;
    /**
     * The list adapter shows the best-luck tag only when this is exactly 1.
     */
    private int best;
    /**
     * An int amount; the list adapter turns it into text for the reward line when displayType is
     * not 2.
     */
    private int rewards;
    private UserInfoBean user_info;
    @SerializedName("gift_id")
    private int giftId;
    @SerializedName("gift_text")
    private String giftText;

    public RedPacketReceiveItemBean() {
    }


    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public int getRewards() {
        return rewards;
    }

    public void setRewards(int rewards) {
        this.rewards = rewards;
    }

    public String getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.receive_id);
        dest.writeString(this.user_id);
        dest.writeInt(this.best);
        dest.writeInt(this.rewards);
        // The user info is written with its class name. A null user_info comes back as null, and
        // the list adapter then clears the avatar and name.
        dest.writeParcelable(this.user_info, flags);
        dest.writeInt(this.giftId);
        dest.writeString(this.giftText);
    }

    /**
     * Reads in the write order: two strings, two ints, the nested UserInfoBean, an int, then a
     * string.
     */
    public RedPacketReceiveItemBean(Parcel in) {
        this.receive_id = in.readString();
        this.user_id = in.readString();
        this.best = in.readInt();
        this.rewards = in.readInt();
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.giftId = in.readInt();
        this.giftText = in.readString();
    }

    public static final Parcelable.Creator<RedPacketReceiveItemBean> CREATOR = new Parcelable.Creator<RedPacketReceiveItemBean>() {
        @Override
        public RedPacketReceiveItemBean createFromParcel(Parcel source) {
            return new RedPacketReceiveItemBean(source);
        }

        @Override
        public RedPacketReceiveItemBean[] newArray(int size) {
            return new RedPacketReceiveItemBean[size];
        }
    };
}
