package com.evmebex.android.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * One red packet as the server describes it: who sent it (user_info) with the sender's words
 * (desc) and the kind of packet (type_desc), and for the current user whether it was received
 * (receive_status 1), how much (receive_dog_food) or the raffle result (receive_result); the
 * packet's total (dog_food), how many parts it has (number) and how many were received (receive).
 */
public class RedPacketInfoBean implements Parcelable {
    private String red_package_id;
    private int receive_status;
    private UserInfoBean user_info;
    private String desc;
    private String type_desc;
    private String receive_result;
    private long receive_dog_food;
    private long dog_food;
    private int number;
    private int receive;
    /** 1 lucky packet, 2 rocket packet */
    private int type;
    /** seconds, from when the answer arrived, until the packet can be opened */
    private long countdown;

    public RedPacketInfoBean() {
    }

    public String getRed_package_id() {
        return red_package_id;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public String getDesc() {
        return desc;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getReceive_result() {
        return receive_result;
    }

    public long getReceive_dog_food() {
        return receive_dog_food;
    }

    public long getDog_food() {
        return dog_food;
    }

    public int getNumber() {
        return number;
    }

    public int getReceive() {
        return receive;
    }

    public int getType() {
        return type;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setRed_package_id(String red_package_id) {
        this.red_package_id = red_package_id;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.red_package_id);
        dest.writeInt(this.receive_status);
        dest.writeParcelable(this.user_info, flags);
        dest.writeString(this.desc);
        dest.writeString(this.type_desc);
        dest.writeString(this.receive_result);
        dest.writeLong(this.receive_dog_food);
        dest.writeLong(this.dog_food);
        dest.writeInt(this.number);
        dest.writeInt(this.receive);
        dest.writeInt(this.type);
        dest.writeLong(this.countdown);
    }

    protected RedPacketInfoBean(Parcel in) {
        this.red_package_id = in.readString();
        this.receive_status = in.readInt();
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.desc = in.readString();
        this.type_desc = in.readString();
        this.receive_result = in.readString();
        this.receive_dog_food = in.readLong();
        this.dog_food = in.readLong();
        this.number = in.readInt();
        this.receive = in.readInt();
        this.type = in.readInt();
        this.countdown = in.readLong();
    }

    public static final Creator<RedPacketInfoBean> CREATOR = new Creator<RedPacketInfoBean>() {
        @Override
        public RedPacketInfoBean createFromParcel(Parcel source) {
            return new RedPacketInfoBean(source);
        }

        @Override
        public RedPacketInfoBean[] newArray(int size) {
            return new RedPacketInfoBean[size];
        }
    };
}
