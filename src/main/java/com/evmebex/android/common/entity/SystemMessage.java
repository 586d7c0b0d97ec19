/*
 * Models a system message shown in a multi-type list and passed between components as a
 * Parcelable. Identity is the key alone: equals compares keys case-insensitively and hashCode
 * folds case the same way, so both agree. getItemType chooses the list row type from senderId and
 * type, compareTo orders messages by receiveTime, and getCustom_id prefers a custom_id inside the
 * extStr JSON over the stored field. setUser_id and setCompositeId rebuild compositeId from the
 * current key, so key has to be set before either is called.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage implements Parcelable,MultiItemEntity, Comparable<SystemMessage>{
	/**
	 * 未知
	 */
	public static final int TYPE_UNKNOWN = -1;

	/**
	 * 禁言
	 */
	public static final int TYPE_FORBID = 1000;
	/**
	 * 解禁
	 */
	public static final int TYPE_UNFORBID = 1001;
	/**
	 * 游玩提醒
	 */
	public static final int TYPE_INFORMATION = 1003;

	/**
	 * 系统消息Web View
	 */
	public static final int TYPE_WEBVIEW = 8;

	/**
	 * 邀请类型的消息
	 */
	public static final int TYPE_INVITE_MSG = 2000;

	/**
	 * 审核通过
	 */
	public static final int TYPE_INVITE_PASSED = 2001;


	//*************UI*******************
	/**
	 * 刷新
	 */
	public static final int UI_TYPE_REFRESH = 2008;
	/**
	 * 去除分组
	 */
	public static final int UI_TYPE_REMOVE_GROUP = 2009;

	/**
	 * 一起玩
	 */
	public static final int UI_TYPE_PLAY = 2010;

	public static final int UI_TYPE_FOCUSON = 2011;

	/**
	 * UI Type 聊天使用 一条消息
	 */
	public static final int UI_TYPE_ONE_NEWS = 2012;

	/**
	 * UI Type 聊天使用 多条消息
	 */
	public static final int UI_TYPE_MORE_NEWS = 2013;




	/**
	 * Built as the AppMaster getUserId_2 value, an underscore and key; it is only recomputed when
	 * setUser_id or setCompositeId runs.
	 */
	private String compositeId;
	private String key;
	private long receiveTime = 0;
	/**
	 * type and invitetype start at -1, the same value as TYPE_UNKNOWN.
	 */
	private int type = -1;
	private int invitetype = -1;
	private String content;
	private String default_title;
	private String default_content;
	private boolean isReaded = false;
	private Object ext;
	private String extStr;
	private String user_id;
	private String senderId;
	private String custom_id;
	private int errorCode = -1;
	private String errorMsg;

	/**
	 * 邀请消息 :发送的内容
	 */
	private PublicMsgEntity publicMsgEntity;


    public SystemMessage() {

	}

	/**
	 * key is assigned before setUser_id runs because setUser_id builds compositeId from key;
	 * extStr is assigned twice, so it ends up holding data, not the extStr argument.
	 */
	public SystemMessage(String key,String userId,String senderId,String extStr,int type, String data,String appendTime) {
		this.key = key;
		setUser_id(userId);
		this.extStr  = extStr;
		this.senderId = senderId;
		this.type = type;
		this.extStr = data;
		this.receiveTime = ValueOf.toLong(appendTime);
	}

	public SystemMessage(String compositeId, String key, long receiveTime,
			int type,int invitetype, String content, String default_title, String default_content,
			boolean isReaded, String extStr, String user_id, String senderId,
			int errorCode, String errorMsg) {
		super();
		this.compositeId = compositeId;
		this.key = key;
		this.receiveTime = receiveTime;
		this.type = type;
		this.invitetype = invitetype;
		this.content = content;
		this.default_title = default_title;
		this.default_content = default_content;
		this.isReaded = isReaded;
		this.extStr = extStr;
		this.user_id = user_id;
		this.senderId = senderId;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

    /**
     * Two messages are equal when the other message's key is non-null and matches this key
     * ignoring case; a null key on the other side always gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SystemMessage)) {
            return false;
        }
        SystemMessage msg = (SystemMessage) object;
        if(msg.getKey() != null && msg.getKey().equalsIgnoreCase(key)) {
            return true;
        }
        return false;
    }

    /**
     * Each char is folded to upper and then lower case, so keys that equalsIgnoreCase treats as
     * equal hash alike; for example both Ab and aB give 31 * 97 + 98 = 3105, and a null or empty
     * key hashes to 0.
     */
    @Override
    public int hashCode() {
        int h = 0;
        if (key != null) {
            for (char c : key.toCharArray()) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
            }
        }
        return h;
    }

	public String getCompositeId() {
		return compositeId;
	}

	/**
	 * Builds the id from AppMaster's getUserId_2 and the current key, joined by an underscore; if
	 * key is still null the result ends in _null.
	 */
	public void setCompositeId(String user_id) {
		this.compositeId = AppMaster.getInstance().getUserId_2() +"_"+ this.key;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getInvitetype() {
		return invitetype;
	}
	public void setInvitetype(int invitetype) {
		this.invitetype = invitetype;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getDefault_title() {
		return default_title;
	}

	public void setDefault_title(String default_title) {
		this.default_title = default_title;
	}

	public String getDefault_content() {
		return default_content;
	}

	public void setDefault_content(String default_content) {
		this.default_content = default_content;
	}

	public boolean getIsReaded() {
		return isReaded;
	}
	/**
	 * Same value as getIsReaded, offered under both getter styles.
	 */
	public boolean isReaded() {
		return isReaded;
	}
	public void setIsReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}
	public Object getExt() {
		return ext;
	}
	public void setExt(Object ext) {
		this.ext = ext;
	}

	public String getExtStr() {
		return extStr;
	}

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		// compositeId is rebuilt from the current key every time the user id is set.
		this.compositeId = AppMaster.getInstance().getUserId_2() +"_"+ this.key;
		this.user_id = user_id;
	}
	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public int describeContents() {
		return 0;
	}




	/**
	 * 邀请消息 :发送的内容
	 * @param publicMsgEntity
	 */
	public void setPublicMsgEntity(PublicMsgEntity publicMsgEntity) {
		this.publicMsgEntity = publicMsgEntity;
	}

	public PublicMsgEntity getPublicMsgEntity() {
		return publicMsgEntity;
	}

	@Override
	public int getItemType() {
		// A message with a senderId becomes a chat row: TYPE_WEBVIEW (8) gives UI_TYPE_ONE_NEWS,
		// anything else gives UI_TYPE_MORE_NEWS. Without a senderId, only the listed types are
		// returned as their own item type; for example type 1000 returns 1000, while type 8 falls
		// through to -1.
		if (senderId != null) {
			if (getType() == TYPE_WEBVIEW) {
				return UI_TYPE_ONE_NEWS;
			} else {
				return UI_TYPE_MORE_NEWS;
			}
		} else {
			// known message types are their own item type
			switch (getType()) {
				case SystemMessage.TYPE_FORBID://禁言
				case SystemMessage.TYPE_UNFORBID://解禁
				case SystemMessage.TYPE_INFORMATION://一起玩提醒
				case SystemMessage.TYPE_INVITE_MSG:
				case TYPE_INVITE_PASSED:
				case UI_TYPE_PLAY:
				case UI_TYPE_FOCUSON:
					return getType();
			}
		}

		return -1;
	}

	public String getCustom_id() {
		// A custom_id in the extStr JSON wins over the stored field; on blank extStr, a missing
		// key or a JSONException it falls back to the custom_id field.
		if(this.extStr != null && !StringUtils.isEmptyOrNullStr(this.extStr)){
			try {
				JSONObject jsonObject = new JSONObject(this.extStr);
				if(jsonObject.has("custom_id")){
					return jsonObject.getString("custom_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return custom_id;
	}

	public void setCustom_id(String custom_id) {
		this.custom_id = custom_id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.compositeId);
		dest.writeString(this.key);
		dest.writeLong(this.receiveTime);
		dest.writeInt(this.type);
		dest.writeInt(this.invitetype);
		dest.writeString(this.content);
		dest.writeString(this.default_title);
		dest.writeString(this.default_content);
		dest.writeByte(this.isReaded ? (byte) 1 : (byte) 0);
		// ext is cast to Parcelable here, so it must be null or a Parcelable or this write throws
		// ClassCastException.
		dest.writeParcelable((Parcelable) this.ext, flags);
		dest.writeString(this.extStr);
		dest.writeString(this.user_id);
		dest.writeString(this.senderId);
		dest.writeString(this.custom_id);
		dest.writeInt(this.errorCode);
		dest.writeString(this.errorMsg);
		// publicMsgEntity is written last, so the Parcel constructor reads it last.
		dest.writeParcelable(this.publicMsgEntity, flags);
	}

	public SystemMessage(Parcel in) {
		this.compositeId = in.readString();
		this.key = in.readString();
		this.receiveTime = in.readLong();
		this.type = in.readInt();
		this.invitetype = in.readInt();
		this.content = in.readString();
		this.default_title = in.readString();
		this.default_content = in.readString();
		this.isReaded = in.readByte() != 0;
		// ext is read with SystemMessage's class loader; the class recorded on write must be
		// loadable through it.
		this.ext = in.readParcelable(SystemMessage.class.getClassLoader());
		this.extStr = in.readString();
		this.user_id = in.readString();
		this.senderId = in.readString();
		this.custom_id = in.readString();
		this.errorCode = in.readInt();
		this.errorMsg = in.readString();
		this.publicMsgEntity = in.readParcelable(PublicMsgEntity.class.getClassLoader());
	}

	public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
		@Override
		public SystemMessage createFromParcel(Parcel source) {
			return new SystemMessage(source);
		}

		@Override
		public SystemMessage[] newArray(int size) {
			return new SystemMessage[size];
		}
	};

	@Override
	public int compareTo(SystemMessage o) {
		if (o == null) {
			return 0;
		}
		// Orders messages by receiveTime ascending and returns only -1, 0 or 1; for example 5000
		// against 3000 gives 2000, returned as 1. A null argument compares as equal (0).
		long result = this.getReceiveTime() - o.receiveTime;
		if (result > 0){
			return 1;
		}
		return result < 0 ? -1 : 0;
	}
}
