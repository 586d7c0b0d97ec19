/*
 * Holds one order-dispatch message: game id, title, gender, description, room id and template, a
 * pd_id, a count and a room title. JSON keys match the field names except template, which fills
 * roomTemplate. writeToParcel and the Parcel constructor move all nine fields in declaration
 * order, so the bean can be written to a Parcel and rebuilt from it.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderPushDispatchBean implements Parcelable {

    private int game_id;
    private String title;
    private String gender;
    private String desc;
    /**
     * room_id is a long and must stay paired with writeLong and readLong. Reading it as an int
     * would shift every field that follows it.
     */
    private long room_id;
    /**
     * The JSON key is template, so the Java name roomTemplate can change without affecting
     * parsing.
     */
    @SerializedName("template")
    private  int roomTemplate;
    private String pd_id;
    private int num;
    private String room_title;

    /**
     * Leaves the numeric fields at 0 and the strings null until the setters or deserialization
     * fill them.
     */
    public OrderPushDispatchBean() {
    }

    public String getDesc() {
        return desc;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGender() {
        return gender;
    }

    public int getNum() {
        return num;
    }

    public String getPd_id() {
        return pd_id;
    }

    public int getRoomTemplate() {
        return roomTemplate;
    }

    public long getRoom_id() {
        return room_id;
    }

    public String getRoom_title() {
        return room_title;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPd_id(String pd_id) {
        this.pd_id = pd_id;
    }

    public void setRoomTemplate(int roomTemplate) {
        this.roomTemplate = roomTemplate;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values are written in declaration order, and each write has a matching read at the
        // same position in the Parcel constructor. Adding a field means adding it to both methods
        // at the same place. Otherwise every later value is read into the wrong field.
        dest.writeInt(this.game_id);
        dest.writeString(this.title);
        dest.writeString(this.gender);
        dest.writeString(this.desc);
        dest.writeLong(this.room_id);
        dest.writeInt(this.roomTemplate);
        dest.writeString(this.pd_id);
        dest.writeInt(this.num);
        dest.writeString(this.room_title);
    }

    public OrderPushDispatchBean(Parcel in) {
        this.game_id = in.readInt();
        this.title = in.readString();
        this.gender = in.readString();
        this.desc = in.readString();
        this.room_id = in.readLong();
        this.roomTemplate = in.readInt();
        this.pd_id = in.readString();
        this.num = in.readInt();
        this.room_title = in.readString();
    }

    /**
     * Rebuilds the bean from a Parcel through the Parcel constructor, and allocates typed arrays
     * of the requested size.
     */
    public static final Creator<OrderPushDispatchBean> CREATOR = new Creator<OrderPushDispatchBean>() {
        @Override
        public OrderPushDispatchBean createFromParcel(Parcel source) {
            return new OrderPushDispatchBean(source);
        }

        @Override
        public OrderPushDispatchBean[] newArray(int size) {
            return new OrderPushDispatchBean[size];
        }
    };
}
