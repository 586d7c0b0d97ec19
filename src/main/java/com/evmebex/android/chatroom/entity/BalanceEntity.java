/*
 * Holds a user's account balance details and can be sent through a Parcel. Several amounts appear
 * twice, once as a String and once as a long with the _num suffix. There are also name, account,
 * idcard, state, a payment channel and some text fields. The public no-arg constructor gives an
 * empty instance whose fields are then set one by one. Nothing ties a String amount to its _num
 * counterpart, so each must be set on its own. writeToParcel and the parcel constructor handle all
 * eighteen fields in the same order.
 */
package com.evmebex.android.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * the account balance info
 */
public class BalanceEntity implements Parcelable {

	/**
	 * The order in which the fields are declared is also the parcel order used by writeToParcel
	 * and the parcel constructor. Adding or moving a field means changing both methods at the same
	 * position.
	 */
	private String balance;//余额
	private String gou_liang;
	private String favor;
	private String name;
	private String account;
	private String idcard;
	private long nobility_gl_num;
	private int state;
	private String nobility_gl;
	private long balance_num;
	private long gou_liang_num;

	private String piece;

	private long piece_num;
	private int payment_channel;
	private String bubble_text;
	private String xz;
	private long xz_num;

	private String mp_header;


	/**
	 * Leaves every String null and every number 0 until the setters run.
	 */
	public BalanceEntity(){}

	public String getAccount() {
		return account;
	}

	public String getBalance() {
		return balance;
	}

	public long getBalance_num() {
		return balance_num;
	}

	public String getBubble_text() {
		return bubble_text;
	}

	public String getFavor() {
		return favor;
	}

	public String getGou_liang() {
		return gou_liang;
	}

	public long getGou_liang_num() {
		return gou_liang_num;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getMp_header() {
		return mp_header;
	}

	public String getName() {
		return name;
	}

	public String getNobility_gl() {
		return nobility_gl;
	}

	public long getNobility_gl_num() {
		return nobility_gl_num;
	}

	public int getPayment_channel() {
		return payment_channel;
	}

	public String getPiece() {
		return piece;
	}

	public long getPiece_num() {
		return piece_num;
	}

	public int getState() {
		return state;
	}

	public String getXz() {
		return xz;
	}

	public long getXz_num() {
		return xz_num;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBalance_num(long balance_num) {
		this.balance_num = balance_num;
	}

	public void setBubble_text(String bubble_text) {
		this.bubble_text = bubble_text;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public void setGou_liang(String gou_liang) {
		this.gou_liang = gou_liang;
	}

	public void setGou_liang_num(long gou_liang_num) {
		this.gou_liang_num = gou_liang_num;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setMp_header(String mp_header) {
		this.mp_header = mp_header;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNobility_gl(String nobility_gl) {
		this.nobility_gl = nobility_gl;
	}

	public void setNobility_gl_num(long nobility_gl_num) {
		this.nobility_gl_num = nobility_gl_num;
	}

	public void setPayment_channel(int payment_channel) {
		this.payment_channel = payment_channel;
	}

	public void setPiece(String piece) {
		this.piece = piece;
	}

	public void setPiece_num(long piece_num) {
		this.piece_num = piece_num;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setXz(String xz) {
		this.xz = xz;
	}

	public void setXz_num(long xz_num) {
		this.xz_num = xz_num;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the eighteen fields in declaration order, for example nobility_gl_num before state
	 * and then nobility_gl. A null String is written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.balance);
		dest.writeString(this.gou_liang);
		dest.writeString(this.favor);
		dest.writeString(this.name);
		dest.writeString(this.account);
		dest.writeString(this.idcard);
		dest.writeLong(this.nobility_gl_num);
		dest.writeInt(this.state);
		dest.writeString(this.nobility_gl);
		dest.writeLong(this.balance_num);
		dest.writeLong(this.gou_liang_num);
		dest.writeString(this.piece);
		dest.writeLong(this.piece_num);
		dest.writeInt(this.payment_channel);
		dest.writeString(this.bubble_text);
		dest.writeString(this.xz);
		dest.writeLong(this.xz_num);
		dest.writeString(this.mp_header);
	}

	/**
	 * Must read each field with the same type and at the same position that writeToParcel wrote
	 * it. Reading an int where a long was written would shift every later value.
	 */
	public BalanceEntity(Parcel in) {
		this.balance = in.readString();
		this.gou_liang = in.readString();
		this.favor = in.readString();
		this.name = in.readString();
		this.account = in.readString();
		this.idcard = in.readString();
		this.nobility_gl_num = in.readLong();
		this.state = in.readInt();
		this.nobility_gl = in.readString();
		this.balance_num = in.readLong();
		this.gou_liang_num = in.readLong();
		this.piece = in.readString();
		this.piece_num = in.readLong();
		this.payment_channel = in.readInt();
		this.bubble_text = in.readString();
		this.xz = in.readString();
		this.xz_num = in.readLong();
		this.mp_header = in.readString();
	}

	/**
	 * The Parcelable contract requires this static field, and the platform uses it to rebuild
	 * BalanceEntity objects and arrays.
	 */
	public static final Creator<BalanceEntity> CREATOR = new Creator<BalanceEntity>() {
		@Override
		public BalanceEntity createFromParcel(Parcel source) {
			return new BalanceEntity(source);
		}

		@Override
		public BalanceEntity[] newArray(int size) {
			return new BalanceEntity[size];
		}
	};
}
