/*
 * Detail response for one red packet, on top of the shared HTTP result fields: its id, sender id,
 * type, sender name and avatar, description and a list of receiver rows. The parent's fields are
 * parceled first, then these fields in declaration order. The receiver rows go through
 * RedPacketDetailBean's CREATOR, so that class's layout is part of this one.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.ArrayList;

public class RedPacketDetailEntity extends RichHttpResult implements Parcelable {

    /**
     * These are ints here, whereas RedPacketBean keeps id and sender_id as longs, so values beyond
     * the int range cannot be held by this class.
     */
    private int id;
    private int sender_id;
    private int type;
    private String sender_name;
    private String sender_avatar;
    private String desc;
    private ArrayList<RedPacketDetailBean> list;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public ArrayList<RedPacketDetailBean> getList() {
        return list;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public int getSender_id() {
        return sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(ArrayList<RedPacketDetailBean> list) {
        this.list = list;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent first, so the constructor's super(in) consumes the same bytes before the id is
        // read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.sender_id);
        dest.writeInt(this.type);
        dest.writeString(this.sender_name);
        dest.writeString(this.sender_avatar);
        dest.writeString(this.desc);
        // A null list writes a -1 count and createTypedArrayList gives null back, while an empty
        // list comes back empty.
        dest.writeTypedList(this.list);
    }

    public RedPacketDetailEntity() {
    }

    public RedPacketDetailEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.sender_id = in.readInt();
        this.type = in.readInt();
        this.sender_name = in.readString();
        this.sender_avatar = in.readString();
        this.desc = in.readString();
        // Each row is rebuilt by RedPacketDetailBean's constructor, which must read exactly what
        // its writeToParcel wrote, or every later row is misaligned.
        this.list = in.createTypedArrayList(RedPacketDetailBean.CREATOR);
    }

    public static final Creator<RedPacketDetailEntity> CREATOR = new Creator<RedPacketDetailEntity>() {
        @Override
        public RedPacketDetailEntity createFromParcel(Parcel source) {
            return new RedPacketDetailEntity(source);
        }

        @Override
        public RedPacketDetailEntity[] newArray(int size) {
            return new RedPacketDetailEntity[size];
        }
    };
}
