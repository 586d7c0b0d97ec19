/*
 * Holds one game record for a chat room, which Gson fills from JSON and Android passes between
 * components as a Parcelable. The @SerializedName annotations map snake_case keys such as game_id
 * and part_in onto camelCase fields, while free, status, ygb and game_host_id are matched by their
 * own field names. A Parcel carries no field names, so writeToParcel and the Parcel constructor
 * must visit the same nine fields in the same order and with the same types. CREATOR is what
 * Android calls to rebuild instances and arrays from a Parcel.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomGameIng  implements Parcelable {

	private int free;
	@SerializedName("game_id")
	private long gameId;
	@SerializedName("game_name")
	private String gameName;
	@SerializedName("game_server")
	private String gameServer;
	@SerializedName("game_method")
	private String gameMethod;
	private int status;
	private int ygb;
	@SerializedName("part_in")
	private int partIn;
	private long game_host_id;

	/**
	 * Leaves every number at 0 and every string null until Gson or the setters assign them; Gson
	 * uses a no-argument constructor when one exists.
	 */
	public ChatRoomGameIng(){

	}

	public int getFree() {
		return free;
	}
	public long getGameId() {
		return gameId;
	}
	public String getGameMethod() {
		return gameMethod;
	}
	public String getGameName() {
		return gameName;
	}
	public String getGameServer() {
		return gameServer;
	}
	
	
	public long getGame_host_id() {
		return game_host_id;
	}
	public int getPartIn() {
		return partIn;
	}
	public int getStatus() {
		return status;
	}
	public int getYgb() {
		return ygb;
	}
	public void setFree(int free) {
		this.free = free;
	}
	public void setGameId(long gameId) {
		this.gameId = gameId;
	}
	public void setGameMethod(String gameMethod) {
		this.gameMethod = gameMethod;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
	}
	
	public void setGame_host_id(long game_host_id) {
		this.game_host_id = game_host_id;
	}
	public void setPartIn(int partIn) {
		this.partIn = partIn;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setYgb(int ygb) {
		this.ygb = ygb;
	}
	@Override
	public String toString() {
		return "ChatRoomGameIng{" +
				"gameId=" + gameId +
				", gameName='" + gameName + '\'' +
				", gameServer='" + gameServer + '\'' +
				", gameMethod='" + gameMethod + '\'' +
				", free=" + free +
				", status=" + status +
				", ygb=" + ygb +
				", partIn=" + partIn +
				", game_host_id=" + game_host_id +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes gameId, the three strings, the four ints and then game_host_id, which is not the
	 * order the fields are declared in. Adding, removing or moving a field here needs the same
	 * change in the Parcel constructor. A null string is written as a marker and comes back as
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.gameId);
		dest.writeString(this.gameName);
		dest.writeString(this.gameServer);
		dest.writeString(this.gameMethod);
		dest.writeInt(this.free);
		dest.writeInt(this.status);
		dest.writeInt(this.ygb);
		dest.writeInt(this.partIn);
		dest.writeLong(this.game_host_id);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote. Reading a long where an int was written, or
	 * skipping a field, would shift every later value and corrupt the rest of the object.
	 */
	public ChatRoomGameIng(Parcel in) {
		this.gameId = in.readLong();
		this.gameName = in.readString();
		this.gameServer = in.readString();
		this.gameMethod = in.readString();
		this.free = in.readInt();
		this.status = in.readInt();
		this.ygb = in.readInt();
		this.partIn = in.readInt();
		this.game_host_id = in.readLong();
	}

	public static final Parcelable.Creator<ChatRoomGameIng> CREATOR = new Parcelable.Creator<ChatRoomGameIng>() {
		@Override
		public ChatRoomGameIng createFromParcel(Parcel source) {
			return new ChatRoomGameIng(source);
		}

		@Override
		public ChatRoomGameIng[] newArray(int size) {
			return new ChatRoomGameIng[size];
		}
	};
}
