/*
 * Links the current user to one tag with a state code, a parent id and a timestamp. The class is a
 * greenDAO entity that can also be parceled. setTaginfo builds the key strings from the user id
 * and the tag id. getTaginfo loads the Tags row for userIdTGId through the attached DaoSession and
 * caches it, while delete, update and refresh go through the entity's DAO. All of these calls need
 * __setDaoSession first, or they throw DaoException.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.green.dao.TagWithStateDao;
import com.evmebex.android.lib.app.AppMaster;

import app.db.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class TagWithState implements Parcelable {
	
	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient TagWithStateDao myDao;

	/**
	 * Records which key the cached taginfo was loaded for. getTaginfo loads again when this is
	 * null or no longer matches.
	 */
	private transient String taginfo__resolvedKey;
	public String getUserIdAndTagId() {
		return userIdAndTagId;
	}

	public void setUserIdAndTagId(String userIdAndTagId) {
		this.userIdAndTagId = userIdAndTagId;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public int unReadCount;
	private String userIdAndTagId;
	private UserDescBean userDesc;
	private int sign; //状态标签
	private String userIdTGId;
	private Tags taginfo;
	private String parentId; //等于自己的用户Id
	private long dateTime;

	public TagWithState() {
		
	}
	
	public TagWithState(String userIdAndTagId, int sign, String userIdTGId,
			String parentId, long dateTime) {
		super();
		this.userIdAndTagId = userIdAndTagId;
		this.sign = sign;
		this.userIdTGId = userIdTGId;
		this.parentId = parentId;
		this.dateTime = dateTime;
	}
	public Tags getTaginfo() {
		String __key = this.userIdTGId;
		if (taginfo__resolvedKey == null || taginfo__resolvedKey != __key) {
			if (daoSession == null) {
				throw new DaoException(
						"Entity is detached from DAO context");
			}
			// Loads outside the lock, then stores the tag and its key together inside it so the
			// pair stays matched for other threads.
			Tags taginfoNew = daoSession.getTagsDao().load(__key);
			synchronized (this) {
				taginfo = taginfoNew;
				taginfo__resolvedKey = __key;
			}
		}
		return taginfo;
	}

	/**
	 * Needs a non-null tag. With a current user id of 42 and a tag id of 7, userIdAndTagId and
	 * userIdTGId both become 42_7 and parentId becomes 42. The cached key is not updated, so the
	 * next getTaginfo goes back to the DAO.
	 */
	public void setTaginfo(Tags taginfo) {
		this.taginfo = taginfo;
		this.userIdAndTagId = AppMaster.getInstance().getUserId_2()+"_"+taginfo.getId();
		this.parentId = AppMaster.getInstance().getUserId_2();
		this.userIdTGId = AppMaster.getInstance().getUserId_2() + "_" +taginfo.getId();
	}
	public String getUserIdTGId() {
		return userIdTGId;
	}

	public void setUserIdTGId(String userIdTGId) {
		this.userIdTGId = userIdTGId;
	}

	public UserDescBean getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(UserDescBean userDesc) {
		this.userDesc = userDesc;
	}

	public TagType getTagType() {
		return TagType.valueOf(sign);
	}
	public void setTagType(TagType type){
		this.sign = type.getEnumNum();
	}
	/**
	 * Passing a session attaches the entity and passing null detaches it; the DAO reference
	 * follows the session either way.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getTagWithStateDao() : null;
	}
	
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	//########################implement Parcelable########################
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only these six values cross the parcel, in this order, and the Parcel constructor matches
	 * them. userDesc, unReadCount and the DAO fields are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userIdAndTagId);
		dest.writeInt(this.sign);
		dest.writeString(this.userIdTGId);
		dest.writeParcelable(this.taginfo, flags);
		dest.writeString(this.parentId);
    	dest.writeLong(dateTime);
	}

	/**
	 * Leaves the cached key null, so getTaginfo on the copy tries a database load and throws if no
	 * session has been attached.
	 */
	public TagWithState(Parcel in) {
		this.userIdAndTagId = in.readString();
		this.sign = in.readInt();
		this.userIdTGId = in.readString();
		this.taginfo = in.readParcelable(Tags.class.getClassLoader());
		this.parentId = in.readString();
    	this.dateTime = in.readLong();
	}

	public static final Creator<TagWithState> CREATOR = new Creator<TagWithState>() {
		@Override
		public TagWithState createFromParcel(Parcel source) {
			return new TagWithState(source);
		}

		@Override
		public TagWithState[] newArray(int size) {
			return new TagWithState[size];
		}
	};

}
