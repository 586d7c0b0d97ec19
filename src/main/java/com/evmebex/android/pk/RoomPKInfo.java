/*
 * Bundles two room descriptions (Left and Right), a Progress snapshot, start and end times and a
 * jump string into one Parcelable. Nested objects are written with writeParcelable, which stores
 * each one's class name before its contents. The Parcel constructor therefore reads them back with
 * their own class loaders, in the same order, before the two longs and the string.
 */
package com.evmebex.android.pk;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomPKInfo implements Parcelable {

	private Left left;
	private Right right;
	private Progress progress;
	private long start_time;
	private long end_time;

	private String jump;

	public RoomPKInfo() {}

	/**
	 * A null left, right or progress written by writeParcelable comes back as null here.
	 */
	public RoomPKInfo(Parcel in) {
		left = in.readParcelable(Left.class.getClassLoader());
		right = in.readParcelable(Right.class.getClassLoader());
		progress = in.readParcelable(Progress.class.getClassLoader());
		start_time = in.readLong();
		end_time = in.readLong();
		jump = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(left, flags);
		dest.writeParcelable(right, flags);
		dest.writeParcelable(progress, flags);
		dest.writeLong(this.start_time);
		dest.writeLong(this.end_time);
		dest.writeString(this.jump);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RoomPKInfo> CREATOR = new Creator<RoomPKInfo>() {
		@Override
		public RoomPKInfo createFromParcel(Parcel in) {
			return new RoomPKInfo(in);
		}

		@Override
		public RoomPKInfo[] newArray(int size) {
			return new RoomPKInfo[size];
		}
	};

	public long getEnd_time() {
		return end_time;
	}

	public String getJump() {
		return jump;
	}

	public Left getLeft() {
		return left;
	}

	public Progress getProgress() {
		return progress;
	}

	public Right getRight() {
		return right;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public void setLeft(Left left) {
		this.left = left;
	}

	public void setProgress(Progress progress) {
		this.progress = progress;
	}

	public void setRight(Right right) {
		this.right = right;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	/**
	 * Left and Right print their fields through their own toString. Progress does not override
	 * toString, so it prints as its class name and hash.
	 */
	@Override
	public String toString() {
		return "RoomPKInfo{" +
				"left=" + left +
				", right=" + right +
				", progress=" + progress +
				", start_time=" + start_time +
				", end_time=" + end_time +
				", jump='" + jump + '\'' +
				'}';
	}
}
