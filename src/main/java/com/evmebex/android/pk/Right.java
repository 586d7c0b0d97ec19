/*
 * Holds one room's id, name, host name and avatar and passes them through Android Parcels, using
 * the same field order and layout as Left. The Parcel constructor must read in exactly the
 * sequence writeToParcel writes, and CREATOR is the hook the framework calls to rebuild an
 * instance.
 */
package com.evmebex.android.pk;

import android.os.Parcel;
import android.os.Parcelable;

public class Right implements Parcelable{

	private int room_id;
	private String room_name;
	private String host_name;
	private String room_avatar;

	public Right() {}

	/**
	 * The order is the int, then room_name, host_name and room_avatar. Swapping two string reads
	 * would silently exchange their values rather than fail.
	 */
	public Right(Parcel in) {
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

	public static final Creator<Right> CREATOR = new Creator<Right>() {
		public Right createFromParcel(Parcel in) {
			return new Right(in);
		}

		public Right[] newArray(int size) {
			return new Right[size];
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

	/**
	 * On an instance built with the no-arg constructor and no setters called, the strings print as
	 * null and the id as 0.
	 */
	@Override
	public String toString() {
		return "Right{" +
				"room_id=" + room_id +
				", room_name='" + room_name + '\'' +
				", host_name='" + host_name + '\'' +
				", room_avatar='" + room_avatar + '\'' +
				'}';
	}
}
