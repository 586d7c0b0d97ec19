/*
 * Describes a matched user, with their id, name, gender, avatar and a match text, plus the room
 * and seat they are in, and is passed on as a Parcelable. Gson fills it through the SerializedName
 * keys or through the plain field names. writeToParcel and the parcel constructor handle the nine
 * fields in one shared order.
 */
package com.evmebex.android.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserMatchEntity implements Parcelable {

	/**
	 * user_id, user_name, room_id, room_type and seat_id come from snake_case JSON keys. gender,
	 * avatar, match and url are matched by field name.
	 */
	@SerializedName("user_id")
	private long userId;
	@SerializedName("user_name")
	private String userName;
	private int gender;
	private String avatar;
	private String match;
	@SerializedName("room_id")
	private long roomId;
	@SerializedName("room_type")
	private int roomType;
	/**
	 * The seat id is kept as a String, unlike the numeric user and room ids.
	 */
	@SerializedName("seat_id")
	private String seatId;
	private String url;


	public UserMatchEntity() {
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public String getMatch() {
		return match;
	}

	public long getRoomId() {
		return roomId;
	}

	public int getRoomType() {
		return roomType;
	}

	public String getSeatId() {
		return seatId;
	}

	public String getUrl() {
		return url;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.userId);
		dest.writeString(this.userName);
		dest.writeInt(this.gender);
		dest.writeString(this.avatar);
		dest.writeString(this.match);
		dest.writeLong(this.roomId);
		dest.writeInt(this.roomType);
		dest.writeString(this.seatId);
		dest.writeString(this.url);
	}

	/**
	 * Reads userId, userName, gender and the rest in the order writeToParcel wrote them. A
	 * mismatch would misread every field that follows.
	 */
	public UserMatchEntity(Parcel in) {
		this.userId = in.readLong();
		this.userName = in.readString();
		this.gender = in.readInt();
		this.avatar = in.readString();
		this.match = in.readString();
		this.roomId = in.readLong();
		this.roomType = in.readInt();
		this.seatId = in.readString();
		this.url = in.readString();
	}

	/**
	 * The platform uses this to rebuild single instances and arrays from a Parcel.
	 */
	public static final Creator<UserMatchEntity> CREATOR = new Creator<UserMatchEntity>() {
		@Override
		public UserMatchEntity createFromParcel(Parcel source) {
			return new UserMatchEntity(source);
		}

		@Override
		public UserMatchEntity[] newArray(int size) {
			return new UserMatchEntity[size];
		}
	};
}
