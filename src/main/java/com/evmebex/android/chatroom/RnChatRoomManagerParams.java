/*
 * Bundles room settings and passes them as a Parcel: icon, id, name, tag, two template numbers,
 * welcome and notice text, a managers string, a user role, a date mode, a topic, a maxManage count
 * and three flags. Setters fill the object. writeToParcel flattens the seventeen fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is the entry point
 * the platform uses to rebuild it.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class RnChatRoomManagerParams implements Parcelable {

	private String roomIcon;
	/**
	 * An int, so the room id must fit in 32 bits here.
	 */
	private int roomId;
	private String roomName;
	private String roomTag;
	/**
	 * realTemplate and roomTemplate are separate ints that are set and parcelled independently;
	 * nothing here derives one from the other.
	 */
	private int realTemplate;
	private int roomTemplate;
	private String roomWelcome;
	/**
	 * Held as a single String, not a list; this class does no parsing of it.
	 */
	private String roomManagers;
	private int userRole;
	/**
	 * Boolean fields named isX get setters named setX, such as setHostSeat and setWedding, while
	 * the getters keep the isX name.
	 */
	private boolean isHostSeat;
	private String dateMode;
	private String topic;
	private int maxManage;
	private boolean highLevel;
	private String noticeTitle;
	private String noticeContent;
	private boolean isWedding;

	public String getDateMode() {
		return dateMode;
	}

	public int getMaxManage() {
		return maxManage;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public int getRealTemplate() {
		return realTemplate;
	}

	public String getRoomIcon() {
		return roomIcon;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getRoomManagers() {
		return roomManagers;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getRoomTag() {
		return roomTag;
	}

	public int getRoomTemplate() {
		return roomTemplate;
	}

	public String getRoomWelcome() {
		return roomWelcome;
	}

	public String getTopic() {
		return topic;
	}

	public int getUserRole() {
		return userRole;
	}

	public boolean isHighLevel() {
		return highLevel;
	}

	public boolean isHostSeat() {
		return isHostSeat;
	}

	public boolean isWedding() {
		return isWedding;
	}

	public void setDateMode(String dateMode) {
		this.dateMode = dateMode;
	}

	public void setHighLevel(boolean highLevel) {
		this.highLevel = highLevel;
	}

	public void setHostSeat(boolean hostSeat) {
		isHostSeat = hostSeat;
	}

	public void setMaxManage(int maxManage) {
		this.maxManage = maxManage;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public void setRealTemplate(int realTemplate) {
		this.realTemplate = realTemplate;
	}

	public void setRoomIcon(String roomIcon) {
		this.roomIcon = roomIcon;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomManagers(String roomManagers) {
		this.roomManagers = roomManagers;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomTag(String roomTag) {
		this.roomTag = roomTag;
	}

	public void setRoomTemplate(int roomTemplate) {
		this.roomTemplate = roomTemplate;
	}

	public void setRoomWelcome(String roomWelcome) {
		this.roomWelcome = roomWelcome;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public void setWedding(boolean wedding) {
		isWedding = wedding;
	}

	/**
	 * Empty constructor: strings start null, ints 0 and flags false until they are set.
	 */
	public RnChatRoomManagerParams() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings, ints and flag bytes are interleaved, so the reader must match each type as well
		// as its position. Reading an int where a string was written misaligns every later field.
		dest.writeString(this.roomIcon);
		dest.writeInt(this.roomId);
		dest.writeString(this.roomName);
		dest.writeString(this.roomTag);
		dest.writeInt(this.realTemplate);
		dest.writeInt(this.roomTemplate);
		dest.writeString(this.roomWelcome);
		dest.writeString(this.roomManagers);
		dest.writeInt(this.userRole);
		// Flags are written as byte 1 or 0. For example, highLevel true writes 1, and the reader
		// maps any nonzero byte back to true.
		dest.writeByte(this.isHostSeat ? (byte) 1 : (byte) 0);
		dest.writeString(this.dateMode);
		dest.writeString(this.topic);
		dest.writeInt(this.maxManage);
		dest.writeByte(this.highLevel ? (byte) 1 : (byte) 0);
		dest.writeString(this.noticeTitle);
		dest.writeString(this.noticeContent);
		dest.writeByte(this.isWedding ? (byte) 1 : (byte) 0);
	}

	/**
	 * Performs seventeen reads in exactly the order of writeToParcel.
	 */
	public RnChatRoomManagerParams(Parcel in) {
		this.roomIcon = in.readString();
		this.roomId = in.readInt();
		this.roomName = in.readString();
		this.roomTag = in.readString();
		this.realTemplate = in.readInt();
		this.roomTemplate = in.readInt();
		this.roomWelcome = in.readString();
		this.roomManagers = in.readString();
		this.userRole = in.readInt();
		this.isHostSeat = in.readByte() != 0;
		this.dateMode = in.readString();
		this.topic = in.readString();
		this.maxManage = in.readInt();
		this.highLevel = in.readByte() != 0;
		this.noticeTitle = in.readString();
		this.noticeContent = in.readString();
		this.isWedding = in.readByte() != 0;
	}

	/**
	 * createFromParcel delegates to the Parcel constructor; newArray returns an array filled with
	 * nulls.
	 */
	public static final Parcelable.Creator<RnChatRoomManagerParams> CREATOR = new Parcelable.Creator<RnChatRoomManagerParams>() {
		@Override
		public RnChatRoomManagerParams createFromParcel(Parcel source) {
			return new RnChatRoomManagerParams(source);
		}

		@Override
		public RnChatRoomManagerParams[] newArray(int size) {
			return new RnChatRoomManagerParams[size];
		}
	};
}
