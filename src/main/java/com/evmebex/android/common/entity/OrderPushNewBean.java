/*
 * Holds one pushed order: game and user summaries, region, level, price and amount strings,
 * status, publish time, grab and required counts, and the message fields messageST, offline and
 * messageTimestamp. Four fields take their JSON keys from @SerializedName (id, order_id, room_id,
 * grab_gods_count), and the rest use their field names. writeToParcel and the Parcel constructor
 * move all twenty-four fields in one fixed sequence that follows the field declarations, including
 * two nested Parcelables.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.replay.bean.EasyGameBean;
import com.evmebex.android.replay.bean.EasyUserBean;

public class OrderPushNewBean implements Parcelable {

    private int game_id;
    private String gender;
    private String desc;
    private String price_desc;
    /**
     * id is a numeric long, while orderId below is a String taken from order_id. They are separate
     * values and are parceled separately.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("order_id")
    private String orderId;
    private String title;
    /**
     * The JSON key room_id fills the camel-case roomId. Because it is a long, it must use
     * writeLong and readLong in the Parcel.
     */
    @SerializedName("room_id")
    private long roomId;

    private String pd_id;
    /**
     * game and user are nested Parcelables. They are written with writeParcelable and read back
     * using their own class loaders, so both types must implement Parcelable themselves.
     */
    private EasyGameBean game;
    private EasyUserBean user;
    private String region;
    private String level;
    private String count; //金额
    /**
     * count and price are kept as Strings, so any arithmetic on them needs parsing and handling
     * for null or malformed text.
     */
    private String price; //单价
    private String unit; //单位
    private int status; //状态
    private String datetime; //发布时间
    /**
     * Maps the JSON key grab_gods_count. num and distributedNum below have no annotation, so their
     * JSON keys are their field names.
     */
    @SerializedName("grab_gods_count")
    private int grabGodsCount; //抢单人数
    private int num; //需要人数
    private int distributedNum; //已经被给予的订单数
    /**
     * messageST, offline and messageTimestamp also take their JSON keys from their field names,
     * and all three are carried through the Parcel.
     */
    private String messageST;
    private boolean offline;
    private long messageTimestamp;



    /**
     * Leaves numbers at 0, offline false and references null until the setters or deserialization
     * fill them.
     */
    public OrderPushNewBean() {
    }

    public String getCount() {
        return count;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDesc() {
        return desc;
    }

    public int getDistributedNum() {
        return distributedNum;
    }

    public EasyGameBean getGame() {
        return game;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGender() {
        return gender;
    }

    public int getGrabGodsCount() {
        return grabGodsCount;
    }

    public long getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getMessageST() {
        return messageST;
    }

    public long getMessageTimestamp() {
        return messageTimestamp;
    }

    public int getNum() {
        return num;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPd_id() {
        return pd_id;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public String getRegion() {
        return region;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public EasyUserBean getUser() {
        return user;
    }

    /**
     * The boolean getter uses the JavaBeans is-prefix, so the property reads as offline.
     */
    public boolean isOffline() {
        return offline;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistributedNum(int distributedNum) {
        this.distributedNum = distributedNum;
    }

    public void setGame(EasyGameBean game) {
        this.game = game;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrabGodsCount(int grabGodsCount) {
        this.grabGodsCount = grabGodsCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMessageST(String messageST) {
        this.messageST = messageST;
    }

    public void setMessageTimestamp(long messageTimestamp) {
        this.messageTimestamp = messageTimestamp;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPd_id(String pd_id) {
        this.pd_id = pd_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUser(EasyUserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the Parcel constructor read for read: ints with readInt, longs
        // with readLong, strings with readString. Inserting a field in only one of the two methods
        // shifts every later value.
        dest.writeInt(this.game_id);
        dest.writeString(this.gender);
        dest.writeString(this.desc);
        dest.writeString(this.price_desc);
        dest.writeLong(this.id);
        dest.writeString(this.orderId);
        dest.writeString(this.title);
        dest.writeLong(this.roomId);
        dest.writeString(this.pd_id);
        // A null game or user is written as a null marker and read back as null, so either may be
        // absent after unparceling.
        dest.writeParcelable(this.game, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.region);
        dest.writeString(this.level);
        dest.writeString(this.count);
        dest.writeString(this.price);
        dest.writeString(this.unit);
        dest.writeInt(this.status);
        dest.writeString(this.datetime);
        dest.writeInt(this.grabGodsCount);
        dest.writeInt(this.num);
        dest.writeInt(this.distributedNum);
        dest.writeString(this.messageST);
        // Parcel has no boolean write here, so the flag travels as one byte, 1 for true and 0 for
        // false. The reader treats any nonzero byte as true.
        dest.writeByte(this.offline ? (byte) 1 : (byte) 0);
        dest.writeLong(this.messageTimestamp);
    }

    public OrderPushNewBean(Parcel in) {
        this.game_id = in.readInt();
        this.gender = in.readString();
        this.desc = in.readString();
        this.price_desc = in.readString();
        this.id = in.readLong();
        this.orderId = in.readString();
        this.title = in.readString();
        this.roomId = in.readLong();
        this.pd_id = in.readString();
        // The class loaders let the Parcel locate EasyGameBean and EasyUserBean when it recreates
        // the nested objects.
        this.game = in.readParcelable(EasyGameBean.class.getClassLoader());
        this.user = in.readParcelable(EasyUserBean.class.getClassLoader());
        this.region = in.readString();
        this.level = in.readString();
        this.count = in.readString();
        this.price = in.readString();
        this.unit = in.readString();
        this.status = in.readInt();
        this.datetime = in.readString();
        this.grabGodsCount = in.readInt();
        this.num = in.readInt();
        this.distributedNum = in.readInt();
        this.messageST = in.readString();
        this.offline = in.readByte() != 0;
        this.messageTimestamp = in.readLong();
    }

    /**
     * This is the framework hook that rebuilds the bean through the Parcel constructor.
     */
    public static final Creator<OrderPushNewBean> CREATOR = new Creator<OrderPushNewBean>() {
        @Override
        public OrderPushNewBean createFromParcel(Parcel source) {
            return new OrderPushNewBean(source);
        }

        @Override
        public OrderPushNewBean[] newArray(int size) {
            return new OrderPushNewBean[size];
        }
    };
}
