/*
 * Holds one room's id, name, host name and avatar and carries them across Android Parcels. The
 * Parcel constructor reads the four fields in exactly the order writeToParcel writes them, and
 * CREATOR is how the framework invokes that constructor.
 */
package com.evmebex.android.pk;

import android.os.Parcel;
import android.os.Parcelable;

public class Left implements Parcelable{

	private int room_id;
	private String room_name;
	private String host_name;
	private String room_avatar;

	public Left() {}

	/**
	 * Reads an int, then three strings. Any change here must be mirrored in writeToParcel, or
	 * every later field shifts and gets the wrong value.
	 */
	public Left(Parcel in) {
		room_id = in.readInt();
		room_name = in.readString();
		host_name = in.readString();
		room_avatar = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.room_id);
		dest.writeString(this.room_name);
		dest.writeString(this.host_name);
		dest.writeString(this.room_avatar);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Required by Parcelable; newArray lets Parcel build typed arrays of this class.
	 */
	public static final Creator<Left> CREATOR = new Creator<Left>() {
		public Left createFromParcel(Parcel in) {
			return new Left(in);
		}

		public Left[] newArray(int size) {
			return new Left[size];
		}
	};

	public String getHost_name() {
		return host_name;
	}

	public String getRoom_avatar() {
		return room_avatar;
	}

	public int getRoom_id() {
		return room_id;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public void setRoom_avatar(String room_avatar) {
		this.room_avatar = room_avatar;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	@Override
	public String toString() {
		return "Left{" +
				"room_id=" + room_id +
				", room_name='" + room_name + '\'' +
				", host_name='" + host_name + '\'' +
				", room_avatar='" + room_avatar + '\'' +
				'}';
	}
}
