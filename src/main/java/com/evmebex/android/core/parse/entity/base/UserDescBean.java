/*
 * Holds a user's profile summary and parcels it: name, avatar, description, status, room fields,
 * decoration info, marks and flags. Fields are set one by one through setters after the
 * no-argument constructor. writeToParcel and the Parcel constructor handle all nineteen fields in
 * one fixed order that differs from the declaration order. The boxed Long fields go through
 * writeValue and readValue, so a null survives the round trip. The primitives are written as plain
 * ints and one long.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.DecorateInfo;

public class UserDescBean implements Parcelable{
    private String avatar;
    private DecorateInfo decorates;
    private String desc;
    private int status;
    private String user_id;
    private String user_name;
    
    /**
     * These three are boxed, unlike the int fields, so they can be null. Their getters return null
     * rather than zero when unset, and callers that unbox them must check first.
     */
    private Long duration;
    private Long room_id;
    private Long icon_id; //用户装扮id
    private String jump_url;
    private int room_type;
    private String room_title;
    private int user_type;
    private int friends;
    private String mark_color;
    private String mark_title;
    /**
     * A primitive long, so it defaults to 0 and cannot be null; it is written last with writeLong.
     */
    private long gouhao;
    
    private int invalid;
    private int invalid_type;

    /**
     * Leaves every field at its default: strings, Longs and decorates are null, and ints and
     * gouhao are 0.
     */
    public UserDescBean(){
    }

    public String getAvatar() {
        return avatar;
    }

    public DecorateInfo getDecorates() {
        return decorates;
    }

    public String getDesc() {
        return desc;
    }

    public Long getDuration() {
        return duration;
    }

    public int getFriends() {
        return friends;
    }

    public long getGouhao() {
		return gouhao;
	}

	public Long getIcon_id() {
        return icon_id;
    }

    public int getInvalid() {
        return invalid;
    }

    public int getInvalid_type() {
        return invalid_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMark_color() {
        return mark_color;
    }

    public String getMark_title() {
        return mark_title;
    }

    public Long getRoom_id() {
        return room_id;
    }

    public String getRoom_title() {
        return room_title;
    }

    public int getRoom_type() {
        return room_type;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDecorates(DecorateInfo decorates) {
        this.decorates = decorates;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public void setGouhao(long gouhao) {
		this.gouhao = gouhao;
	}

	public void setIcon_id(Long icon_id) {
        this.icon_id = icon_id;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setInvalid_type(int invalid_type) {
        this.invalid_type = invalid_type;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setMark_color(String mark_color) {
        this.mark_color = mark_color;
    }

    public void setMark_title(String mark_title) {
        this.mark_title = mark_title;
    }

    public void setRoom_id(Long room_id) {
        this.room_id = room_id;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout. Each write pairs with the read at the same position in the
     * Parcel constructor, so a new field must be added at the same point on both sides. writeValue
     * stores a type tag before the number, so a null Long and 0L stay distinct.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.desc);
        dest.writeValue(this.duration);
        dest.writeInt(this.status);
        dest.writeValue(this.room_id);
        dest.writeInt(this.room_type);
        dest.writeString(this.jump_url);
        dest.writeValue(this.icon_id);
        dest.writeInt(this.user_type);
        dest.writeInt(this.friends);
        dest.writeString(this.mark_color);
        dest.writeString(this.mark_title);
        dest.writeInt(this.invalid);
        dest.writeInt(this.invalid_type);
        // writeParcelable records the class name before the object's data. A null decorates is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.decorates, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.room_title);
        dest.writeLong(gouhao);
    }

    /**
     * Reads in the exact write order. readValue returns the boxed Long or null, which the casts
     * expect given the matching writeValue calls.
     */
    public UserDescBean(Parcel in) {
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.desc = in.readString();
        this.duration = (Long) in.readValue(Long.class.getClassLoader());
        this.status = in.readInt();
        this.room_id = (Long) in.readValue(Long.class.getClassLoader());
        this.room_type =in.readInt();
        this.jump_url = in.readString();
        this.icon_id = (Long) in.readValue(Long.class.getClassLoader());
        this.user_type = in.readInt();
        this.friends = in.readInt();
        this.mark_color = in.readString();
        this.mark_title = in.readString();
        this.invalid = in.readInt();
        this.invalid_type =in.readInt();
        // Uses DecorateInfo's class loader so the object can be re-created from the class name
        // stored by writeParcelable.
        this.decorates = in.readParcelable(DecorateInfo.class.getClassLoader());
        this.avatar = in.readString();
        this.room_title = in.readString();
        this.gouhao = in.readLong();
    }

    public static final Creator<UserDescBean> CREATOR = new Creator<UserDescBean>() {
        @Override
        public UserDescBean createFromParcel(Parcel source) {
            return new UserDescBean(source);
        }

        @Override
        public UserDescBean[] newArray(int size) {
            return new UserDescBean[size];
        }
    };
}
