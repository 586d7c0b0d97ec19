/*
 * Describes one red packet: id, type, sender details, description, two step timestamps, status,
 * award, total, unit and a map of users keyed by string. It is parceled field by field, with the
 * user map written as a count and pairs and rebuilt as a HashMap on read. RedPacketListEntity
 * carries a list of these and RedPacketBeanWrapper nests one, so both read this layout through its
 * CREATOR.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class RedPacketBean implements Parcelable {

    private long id;
    private int type;
    private long sender_id;
    private String sender_name;
    private String sender_avatar;
    private String desc;
    /**
     * Two timestamps kept as longs; this class does not interpret their unit.
     */
    private long step1_time;
    private long step2_time;
    private int status;
    private long award;
    private long total;
    private String unit;
    /**
     * Can be null before parceling, but a bean built from a Parcel always starts with a non-null
     * map.
     */
    private Map<String, RedPacketUserBean> users;

    public long getAward() {
        return award;
    }

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public long getSender_id() {
        return sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public int getStatus() {
        return status;
    }

    public long getStep1_time() {
        return step1_time;
    }

    public long getStep2_time() {
        return step2_time;
    }

    public long getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public Map<String, RedPacketUserBean> getUsers() {
        return users;
    }

    public void setAward(long award) {
        this.award = award;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStep1_time(long step1_time) {
        this.step1_time = step1_time;
    }

    public void setStep2_time(long step2_time) {
        this.step2_time = step2_time;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUsers(Map<String, RedPacketUserBean> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeLong(this.sender_id);
        dest.writeString(this.sender_name);
        dest.writeString(this.sender_avatar);
        dest.writeString(this.desc);
        dest.writeLong(this.step1_time);
        dest.writeLong(this.step2_time);
        dest.writeInt(this.status);
        dest.writeLong(this.award);
        dest.writeLong(this.total);
        dest.writeString(this.unit);
        // users are written as their count followed by key/value pairs
        if(this.users != null) {
            dest.writeInt(this.users.size());
            for (Map.Entry<String, RedPacketUserBean> entry : this.users.entrySet()) {
                dest.writeString(entry.getKey());
                // writeParcelable stores the value's class name ahead of its data, so a null value
                // is allowed and comes back null from readParcelable.
                dest.writeParcelable(entry.getValue(), flags);
            }
        } else {
            dest.writeInt(0);
        }
    }

    public RedPacketBean() {
    }

    public RedPacketBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.sender_id = in.readLong();
        this.sender_name = in.readString();
        this.sender_avatar = in.readString();
        this.desc = in.readString();
        this.step1_time = in.readLong();
        this.step2_time = in.readLong();
        this.status = in.readInt();
        this.award = in.readLong();
        this.total = in.readLong();
        this.unit = in.readString();
        // The count written by writeToParcel drives the loop; each pass must consume exactly one
        // key and then one value, as in the writer's entry loop.
        final int usersSize = in.readInt();
        // Created even when the count is 0, so getUsers is non-null right after construction;
        // entries go into a HashMap, so iteration order need not match the map that was written.
        this.users = new HashMap<>(usersSize);
        for (int i = 0; i < usersSize; i++) {
            String key = in.readString();
            // The RedPacketUserBean class loader is passed so the stored class name can be
            // resolved to its CREATOR.
            RedPacketUserBean value = in.readParcelable(RedPacketUserBean.class.getClassLoader());
            this.users.put(key, value);
        }
    }

    public static final Creator<RedPacketBean> CREATOR = new Creator<RedPacketBean>() {
        @Override
        public RedPacketBean createFromParcel(Parcel source) {
            return new RedPacketBean(source);
        }

        @Override
        public RedPacketBean[] newArray(int size) {
            return new RedPacketBean[size];
        }
    };
}
