/*
 * Carries one bound-account record and parcels it, and the class is annotated as deprecated. The
 * record holds an avatar, description, game, hero, realm and region ids, type, name and bind id,
 * plus its own id and user_id. Only nine fields cross a parcel: writeToParcel and the Parcel
 * constructor handle avatar through userBindId in the same fixed order. id and user_id are set
 * only through setters or the full constructor, so a copy rebuilt from a parcel has them null.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class BindRecord implements Parcelable {

	public BindRecord() {

	}

	private String avatar;
	private String description;
	private String gameId;
	private String heroId;
	private String id;
	private String name;
	private String realmId;
	private String regionId;
	private String type;
	private String userBindId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Declared after its accessors. It holds the user id given to setUser_id or the full
	 * constructor and is never filled from a parcel.
	 */
	private String user_id;

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGameId() {
		return this.gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getHeroId() {
		return this.heroId;
	}

	public void setHeroId(String heroId) {
		this.heroId = heroId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealmId() {
		return this.realmId;
	}

	public void setRealmId(String realmId) {
		this.realmId = realmId;
	}

	public String getRegionId() {
		return this.regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserBindId() {
		return this.userBindId;
	}

	public void setUserBindId(String userBindId) {
		this.userBindId = userBindId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * type is written before name here, unlike the declaration order. The Parcel constructor reads
	 * in this same order, so both sides must change together or every later field shifts.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(avatar);
		out.writeString(description);
		out.writeString(gameId);
		out.writeString(heroId);
		out.writeString(type);
		out.writeString(name);
		out.writeString(realmId);
		out.writeString(regionId);
		out.writeString(userBindId);
	}

	public static final Parcelable.Creator<BindRecord> CREATOR = new Parcelable.Creator<BindRecord>() {
		public BindRecord createFromParcel(Parcel in) {
			return new BindRecord(in);
		}

		@Override
		public BindRecord[] newArray(int size) {
			return new BindRecord[size];
		}

	};

	/**
	 * Mirrors writeToParcel position for position. id and user_id are not read, so they stay null
	 * in the rebuilt record.
	 */
	public BindRecord(Parcel in) {
		avatar = in.readString();
		description = in.readString();
		gameId = in.readString();
		heroId = in.readString();
		type = in.readString();
		name = in.readString();
		realmId = in.readString();
		regionId = in.readString();
		userBindId = in.readString();
	}

	public static Parcelable.Creator<BindRecord> getCREATOR() {
		return CREATOR;
	}

	/**
	 * Sets all eleven fields, including id and user_id, which the parcel path leaves out.
	 */
	public BindRecord(String id,String user_id,
			String avatar, String description, String gameId, String heroId,
			String type, String name, String realmId, String regionId,
			String userBindId) {
		super();
		this.id = id;
		this.user_id = user_id;
		this.avatar = avatar;
		this.description = description;
		this.gameId = gameId;
		this.heroId = heroId;
		this.type = type;
		this.name = name;
		this.realmId = realmId;
		this.regionId = regionId;
		this.userBindId = userBindId;
	}
}
