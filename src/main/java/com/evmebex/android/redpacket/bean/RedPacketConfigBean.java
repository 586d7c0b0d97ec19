/*
 * Wraps a red packet configuration response. It extends RichHttpResult and adds a nested
 * RedPacketConfigDataBean and a deac string. writeToParcel writes only these two fields; any state
 * inherited from RichHttpResult is not written here, and the Parcel constructor does not restore
 * it.
 */
package com.evmebex.android.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class RedPacketConfigBean extends RichHttpResult implements Parcelable{

	private RedPacketConfigDataBean config;
	private String deac;

	public RedPacketConfigDataBean getConfig() {
		return config;
	}

	public void setConfig(RedPacketConfigDataBean config) {
		this.config = config;
	}

	public String getDeac() {
		return deac;
	}

	public void setDeac(String deac) {
		this.deac = deac;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The nested config is written with its class name, so reading it needs a class loader
		// that can find RedPacketConfigDataBean. A null config is written as null and read back as
		// null.
		dest.writeParcelable(this.config, flags);
		dest.writeString(this.deac);
	}

	public RedPacketConfigBean() {
	}

	public RedPacketConfigBean(Parcel in) {
		this.config = in.readParcelable(RedPacketConfigDataBean.class.getClassLoader());
		this.deac = in.readString();
	}

	public static final Parcelable.Creator<RedPacketConfigBean> CREATOR = new Parcelable.Creator<RedPacketConfigBean>() {
		@Override
		public RedPacketConfigBean createFromParcel(Parcel source) {
			return new RedPacketConfigBean(source);
		}

		@Override
		public RedPacketConfigBean[] newArray(int size) {
			return new RedPacketConfigBean[size];
		}
	};
}
