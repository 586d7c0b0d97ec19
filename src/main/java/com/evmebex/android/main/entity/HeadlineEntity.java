/*
 * Holds one headline item that Gson fills from JSON through the @SerializedName keys, with sender,
 * receiver and gift details kept in the nested BasicData. Text, highlight styles and background
 * each come in two parallel sets: one under the plain keys, the other under the keys ending in "2"
 * (contentRoom, contentStylesRoom, newsBgRoom). Identity rests on id alone in equals and hashCode,
 * while isSameContent widens the match to the same room, sender and receiver. Instances also
 * travel through an Android Parcel, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.allroomshow.AssembleGiftBean;
import com.evmebex.android.common.entity.HeadlineHighLight;

import java.util.List;

public class HeadlineEntity implements Parcelable {

	@SerializedName("id")
	private int id;
	@SerializedName("news_type")
	private int newsType;
	@SerializedName("title")
	private String title;
	@SerializedName("content")
	private String content;
	@SerializedName("content2")
	private String contentRoom;
	@SerializedName("btn_text")
	private String btnText;
	@SerializedName("type")
	private int type;
	@SerializedName("scence_type")
	private int scenceType;
	@SerializedName("room_id")
	private int roomId;
	@SerializedName("url_scheme")
	private String urlScheme;
	@SerializedName("basic_data")
	private BasicData basicData;
	/**
	 * Parcelled with writeTypedList and read back with createTypedArrayList and
	 * HeadlineHighLight.CREATOR, so a null list stays null after the round trip.
	 */
	@SerializedName("contents_style")
	private List<HeadlineHighLight> contentStyles;

	@SerializedName("contents_style2")
	private List<HeadlineHighLight> contentStylesRoom;

	@SerializedName("news_bg")
	private String newsBg;
	@SerializedName("news_bg2")
	private String newsBgRoom;

	private AssembleGiftBean assembleGiftBean;

	public HeadlineEntity() {
	}

	public AssembleGiftBean getAssembleGiftBean() {
		return assembleGiftBean;
	}

	public void setAssembleGiftBean(AssembleGiftBean assembleGiftBean) {
		this.assembleGiftBean = assembleGiftBean;
	}

	public BasicData getBasicData() {
		return basicData;
	}

	public String getBtnText() {
		return btnText;
	}

	public String getContent() {
		return content;
	}

	public String getContentRoom() {
		return contentRoom;
	}

	public List<HeadlineHighLight> getContentStyles() {
		return contentStyles;
	}

	public List<HeadlineHighLight> getContentStylesRoom() {
		return contentStylesRoom;
	}

	public int getId() {
		return id;
	}

	public String getNewsBg() {
		return newsBg;
	}

	public String getNewsBgRoom() {
		return newsBgRoom;
	}

	public int getNewsType() {
		return newsType;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getScenceType() {
		return scenceType;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrlScheme() {
		return urlScheme;
	}

	/**
	 * Returns true when equals matches on id; otherwise it returns true only when roomId,
	 * basicData.senderId and basicData.receiverId all match. For example, ids 5 and 9 with roomId
	 * 100, sender 1 and receiver 2 on both sides give true. The argument and both basicData
	 * objects must be non-null, because the second check reads them directly.
	 */
	public boolean isSameContent(HeadlineEntity entity) {
		if (equals(entity)) {
			return true;
		}
		if (roomId == entity.roomId
				&& basicData.senderId == entity.basicData.senderId
				&& basicData.receiverId == entity.basicData.receiverId) {
			return true;
		}
		return false;
	}

	/**
	 * Compares only id and requires the exact same runtime class, so two items with the same id
	 * but different content count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		HeadlineEntity sender = (HeadlineEntity) o;
		return id == sender.id;
	}

	@Override
	public int hashCode() {
		// Returns id so that hashCode stays consistent with the id-only equals.
		return id;
	}

	public void setBasicData(BasicData basicData) {
		this.basicData = basicData;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentRoom(String contentRoom) {
		this.contentRoom = contentRoom;
	}

	public void setContentStyles(List<HeadlineHighLight> contentStyles) {
		this.contentStyles = contentStyles;
	}

	public void setContentStylesRoom(List<HeadlineHighLight> contentStylesRoom) {
		this.contentStylesRoom = contentStylesRoom;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNewsBg(String newsBg) {
		this.newsBg = newsBg;
	}

	public void setNewsBgRoom(String newsBgRoom) {
		this.newsBgRoom = newsBgRoom;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setScenceType(int scenceType) {
		this.scenceType = scenceType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}

	/**
	 * Holds the people and gift behind a headline: numeric sender and receiver ids, names,
	 * avatars, room name, gift id, name, count and image, plus the gouliang value. It is parcelled
	 * on its own so that the outer entity can embed it with writeParcelable.
	 */
	public static class BasicData implements Parcelable {

		@SerializedName("sender_id")
		private long senderId;
		@SerializedName("receiver_id")
		private long receiverId;
		@SerializedName("room_name")
		private String roomName;
		@SerializedName("sender_name")
		private String senderName;
		@SerializedName("receiver_name")
		private String receiverName;
		@SerializedName("sender_avatar")
		private String senderAvatar;
		@SerializedName("receiver_avatar")
		private String receiverAvatar;
		@SerializedName("gift_id")
		private String giftId;
		@SerializedName("gift_name")
		private String giftName;
		@SerializedName("gift_num")
		private int giftNum;
		@SerializedName("gift_img")
		private String giftImg;
		@SerializedName("gouliang")
		private long gouliang;

		public BasicData() {
		}

		public String getGiftId() {
			return giftId;
		}

		public String getGiftImg() {
			return giftImg;
		}

		public String getGiftName() {
			return giftName;
		}

		public int getGiftNum() {
			return giftNum;
		}

		public long getGouliang() {
			return gouliang;
		}

		public String getReceiverAvatar() {
			return receiverAvatar;
		}

		public long getReceiverId() {
			return receiverId;
		}

		public String getReceiverName() {
			return receiverName;
		}

		public String getRoomName() {
			return roomName;
		}

		public String getSenderAvatar() {
			return senderAvatar;
		}

		public long getSenderId() {
			return senderId;
		}

		public String getSenderName() {
			return senderName;
		}

		public void setGiftId(String giftId) {
			this.giftId = giftId;
		}

		public void setGiftImg(String giftImg) {
			this.giftImg = giftImg;
		}

		public void setGiftName(String giftName) {
			this.giftName = giftName;
		}

		public void setGiftNum(int giftNum) {
			this.giftNum = giftNum;
		}

		public void setGouliang(long gouliang) {
			this.gouliang = gouliang;
		}

		public void setReceiverAvatar(String receiverAvatar) {
			this.receiverAvatar = receiverAvatar;
		}

		public void setReceiverId(long receiverId) {
			this.receiverId = receiverId;
		}

		public void setReceiverName(String receiverName) {
			this.receiverName = receiverName;
		}

		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}

		public void setSenderAvatar(String senderAvatar) {
			this.senderAvatar = senderAvatar;
		}

		public void setSenderId(long senderId) {
			this.senderId = senderId;
		}

		public void setSenderName(String senderName) {
			this.senderName = senderName;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order here is the contract for the Parcel constructor below; adding or
		 * reordering a field on one side only shifts every later read.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(this.senderId);
			dest.writeLong(this.receiverId);
			dest.writeString(this.roomName);
			dest.writeString(this.senderName);
			dest.writeString(this.receiverName);
			dest.writeString(this.senderAvatar);
			dest.writeString(this.receiverAvatar);
			dest.writeString(this.giftId);
			dest.writeString(this.giftName);
			dest.writeInt(this.giftNum);
			dest.writeString(this.giftImg);
			dest.writeLong(this.gouliang);
		}

		/**
		 * Reads the fields in exactly the order writeToParcel wrote them: two longs, seven strings
		 * with an int after the gift name, then a final long.
		 */
		public BasicData(Parcel in) {
			this.senderId = in.readLong();
			this.receiverId = in.readLong();
			this.roomName = in.readString();
			this.senderName = in.readString();
			this.receiverName = in.readString();
			this.senderAvatar = in.readString();
			this.receiverAvatar = in.readString();
			this.giftId = in.readString();
			this.giftName = in.readString();
			this.giftNum = in.readInt();
			this.giftImg = in.readString();
			this.gouliang = in.readLong();
		}

		/**
		 * Used when the outer entity calls readParcelable for basicData, and by any other Parcel
		 * reader of BasicData.
		 */
		public static final Creator<BasicData> CREATOR = new Creator<BasicData>() {
			@Override
			public BasicData createFromParcel(Parcel source) {
				return new BasicData(source);
			}

			@Override
			public BasicData[] newArray(int size) {
				return new BasicData[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in an order that differs from their declaration order, and the Parcel
	 * constructor mirrors it step by step. writeParcelable records the class name before the
	 * contents, so null basicData or assembleGiftBean values are allowed.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.contentRoom);
		dest.writeTypedList(this.contentStyles);
		dest.writeTypedList(this.contentStylesRoom);
		dest.writeString(this.btnText);
		dest.writeInt(this.type);
		dest.writeInt(this.scenceType);
		dest.writeInt(this.roomId);
		dest.writeString(this.urlScheme);
		dest.writeParcelable(this.basicData, flags);
		dest.writeInt(this.newsType);
		dest.writeString(this.newsBg);
		dest.writeString(this.newsBgRoom);
		dest.writeParcelable(this.assembleGiftBean, flags);
	}

	/**
	 * Rebuilds the entity in the same sequence writeToParcel used. A mismatch would read, for
	 * instance, a string slot as the int type.
	 */
	public HeadlineEntity(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.content = in.readString();
		this.contentRoom = in.readString();
		this.contentStyles = in.createTypedArrayList(HeadlineHighLight.CREATOR);
		this.contentStylesRoom = in.createTypedArrayList(HeadlineHighLight.CREATOR);
		this.btnText = in.readString();
		this.type = in.readInt();
		this.scenceType = in.readInt();
		this.roomId = in.readInt();
		this.urlScheme = in.readString();
		// The class loader lets readParcelable resolve the class name that writeParcelable stored
		// for basicData.
		this.basicData = in.readParcelable(BasicData.class.getClassLoader());
		this.newsType = in.readInt();
		this.newsBg = in.readString();
		this.newsBgRoom = in.readString();
		this.assembleGiftBean = in.readParcelable(AssembleGiftBean.class.getClassLoader());

	}

	/**
	 * Lets Android recreate entities from a Parcel, whether singly or as arrays, through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<HeadlineEntity> CREATOR = new Parcelable.Creator<HeadlineEntity>() {
		@Override
		public HeadlineEntity createFromParcel(Parcel source) {
			return new HeadlineEntity(source);
		}

		@Override
		public HeadlineEntity[] newArray(int size) {
			return new HeadlineEntity[size];
		}
	};
}
