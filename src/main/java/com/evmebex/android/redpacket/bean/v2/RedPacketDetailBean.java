/*
 * One receiver row of a red packet's detail: id, name, avatar, receive time, award and a best-luck
 * flag. It is parceled field by field and nested inside RedPacketDetailEntity's typed list.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketDetailBean implements Parcelable {
    /**
     * Id is a String here, while RedPacketDetailEntity keeps its own id as an int.
     */
    private String id;
    private String name;
    private String avatar;
    private long receive_time;
    /**
     * Award is held as text, unlike the long award in ReceiveRedPacketEntity and RedPacketBean; no
     * numeric parsing happens in this class.
     */
    private String award;
    private boolean bestluck;

    public String getAvatar() {
        return avatar;
    }

    public String getAward() {
        return award;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public boolean isBestluck() {
        return bestluck;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setBestluck(boolean bestluck) {
        this.bestluck = bestluck;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeLong(this.receive_time);
        dest.writeString(this.award);
        // The best-luck flag is stored as one byte, 1 or 0, and the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.bestluck ? (byte) 1 : (byte) 0);
    }

    public RedPacketDetailBean() {
    }

    /**
     * Reads in the writer's order: three strings, the long time, the award string, then the flag
     * byte; reordering on one side only would, for example, put the name into id.
     */
    public RedPacketDetailBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.receive_time = in.readLong();
        this.award = in.readString();
        this.bestluck = in.readByte() != 0;
    }

    public static final Creator<RedPacketDetailBean> CREATOR = new Creator<RedPacketDetailBean>() {
        @Override
        public RedPacketDetailBean createFromParcel(Parcel source) {
            return new RedPacketDetailBean(source);
        }

        @Override
        public RedPacketDetailBean[] newArray(int size) {
            return new RedPacketDetailBean[size];
        }
    };
}
