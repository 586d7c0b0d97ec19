/*
 * Holds one red packet's display data (header image URL, nickname, type code and value, all
 * strings) and carries it across Parcel boundaries. The TYPE_ constants are string codes, so type
 * holds text, not a number. Every field has a getter and a setter, and the Parcel constructor
 * rebuilds the object from what writeToParcel wrote.
 */
package com.evmebex.android.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description : 红包视图详细信息
 */
public class GlobalRedPackageDetail implements Parcelable{
	private String headerURL;
	private String nickName;
	private String type;
	private String value;

	/**
	 * These codes are strings: compare them with equals, not ==.
	 */
	public static final String TYPE_ERROR = "0";//无效类型
	public static final String TYPE_DOG_COIN = "1";//代币
	public static final String TYPE_PACKAGE_GIFT = "2";//送礼


	public String getHeaderURL() {
		return headerURL;
	}

	public String getNickName() {
		return nickName;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setHeaderURL(String headerURL) {
		this.headerURL = headerURL;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes value, type, headerURL and nickName in that order, not the declared order. The
		// Parcel constructor reads in this same order, so both must change together.
		dest.writeString(this.value);
		dest.writeString(this.type);
		dest.writeString(this.headerURL);
		dest.writeString(this.nickName);
    }

	public GlobalRedPackageDetail() {
    }

	public GlobalRedPackageDetail(Parcel in) {
		this.value = in.readString();
		this.type = in.readString();
		this.headerURL = in.readString();
		this.nickName = in.readString();
    }

	public static final Creator<GlobalRedPackageDetail> CREATOR = new Creator<GlobalRedPackageDetail>() {
		@Override
		public GlobalRedPackageDetail createFromParcel(Parcel source) {
			return new GlobalRedPackageDetail(source);
        }

		@Override
		public GlobalRedPackageDetail[] newArray(int size) {
			return new GlobalRedPackageDetail[size];
        }
    };
}
