/*
 * Carries whether there is a red packet to show, plus a header URL and a nickname, and can be
 * written to and rebuilt from a Parcel. Only have has a setter. In this class, headerURL and
 * nickName are set only by the Parcel constructor.
 */
package com.evmebex.android.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description : 红包显示返回bean
 */
public class GlobalRedPackageShow implements Parcelable{
	private boolean have;
	private String headerURL;
	private String nickName;

	public boolean isHave() {
		return have;
	}

	public String getHeaderURL() {
		return headerURL;
	}

	public String getNickName() {
		return nickName;
	}

	public void setHave(boolean flag) {
		this.have = flag;
	}

	@Override
	public String toString() {
		return "GlobalRedPackageShow{" +
				"have=" + have +
				", headerURL='" + headerURL + '\'' +
				", nickName='" + nickName + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is written as one byte, 1 or 0. The constructor reads any nonzero byte back
		// as true.
		dest.writeByte(this.have ? (byte) 1 : (byte) 0);
		dest.writeString(this.headerURL);
		dest.writeString(this.nickName);
	}

	public GlobalRedPackageShow() {
	}

	public GlobalRedPackageShow(Parcel in) {
		this.have = in.readByte() != 0;
		this.headerURL = in.readString();
		this.nickName = in.readString();
	}

	public static final Parcelable.Creator<GlobalRedPackageShow> CREATOR = new Parcelable.Creator<GlobalRedPackageShow>() {
		@Override
		public GlobalRedPackageShow createFromParcel(Parcel source) {
			return new GlobalRedPackageShow(source);
		}

		@Override
		public GlobalRedPackageShow[] newArray(int size) {
			return new GlobalRedPackageShow[size];
		}
	};
}
