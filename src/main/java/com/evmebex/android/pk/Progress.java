/*
 * Carries the left and right score strings, score_radio, pk_state, win_room_id, current_time and a
 * list of TopListEntity entries across Android Parcels. writeToParcel and the Parcel constructor
 * walk the same seven fields in the same order: two strings, a double, two ints, a long and the
 * typed list. The nested TopListEntity class repeats this pattern for each entry, so
 * writeTypedList and createTypedArrayList can move the whole list.
 */
package com.evmebex.android.pk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Progress implements Parcelable{

	private String left_score_str;

	private String right_score_str;

	private double score_radio;

	private int pk_state;

	private int win_room_id;

	private long current_time;

	/**
	 * Written with writeTypedList, so each element must be a TopListEntity, and a null list comes
	 * back as null.
	 */
	private List<TopListEntity> top_list;

	public Progress() {}

	public String getLeft_score_str() {
		return left_score_str;
	}

	public String getRight_score_str() {
		return right_score_str;
	}

	public double getScore_radio() {
		return score_radio;
	}

	public int getPk_state() {
		return pk_state;
	}

	public int getWin_room_id() {
		return win_room_id;
	}

	public List<TopListEntity> getTop_list() {
		return top_list;
	}

	public long getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(long current_time) {
		this.current_time = current_time;
	}

	public void setLeft_score_str(String left_score_str) {
		this.left_score_str = left_score_str;
	}

	public void setPk_state(int pk_state) {
		this.pk_state = pk_state;
	}

	public void setRight_score_str(String right_score_str) {
		this.right_score_str = right_score_str;
	}

	public void setScore_radio(double score_radio) {
		this.score_radio = score_radio;
	}

	public void setTop_list(List<TopListEntity> top_list) {
		this.top_list = top_list;
	}

	public void setWin_room_id(int win_room_id) {
		this.win_room_id = win_room_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.left_score_str);
		dest.writeString(this.right_score_str);
		dest.writeDouble(score_radio);
		dest.writeInt(this.pk_state);
		dest.writeInt(this.win_room_id);
		dest.writeLong(current_time);
		dest.writeTypedList(top_list);
	}

	/**
	 * Declared after writeToParcel, but it must read the fields in that method's exact order. The
	 * list read relies on TopListEntity.CREATOR to rebuild each element.
	 */
	public Progress(Parcel in) {
		left_score_str = in.readString();
		right_score_str = in.readString();
		score_radio = in.readDouble();
		pk_state = in.readInt();
		win_room_id = in.readInt();
		current_time = in.readLong();
		top_list = in.createTypedArrayList(TopListEntity.CREATOR);
	}

	public static final Creator<Progress> CREATOR = new Creator<Progress>() {
		public Progress createFromParcel(Parcel in) {
			return new Progress(in);
		}

		public Progress[] newArray(int size) {
			return new Progress[size];
		}
	};

	/**
	 * A single entry of top_list with a user id, name, avatar and zlz string, parceled as one int
	 * followed by three strings.
	 */
	public static class TopListEntity implements Parcelable{
		private int user_id;
		private String user_name;
		private String user_avatar;
		private String zlz;

		/**
		 * The no-arg constructor lets an entry be built empty and filled through its setters.
		 */
		public TopListEntity(){}

		public String getUser_avatar() {
			return user_avatar;
		}

		public int getUser_id() {
			return user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getZlz() {
			return zlz;
		}

		public void setUser_avatar(String user_avatar) {
			this.user_avatar = user_avatar;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setZlz(String zlz) {
			this.zlz = zlz;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.user_id);
			dest.writeString(this.user_name);
			dest.writeString(this.user_avatar);
			dest.writeString(this.zlz);
		}

		/**
		 * Reads must follow writeToParcel's order: user_id as an int, then the three strings.
		 * Reordering them would swap values silently.
		 */
		public TopListEntity(Parcel in) {
			user_id = in.readInt();
			user_name = in.readString();
			user_avatar = in.readString();
			zlz = in.readString();
		}

		/**
		 * Used by createTypedArrayList in Progress to rebuild each list element.
		 */
		public static final Creator<TopListEntity> CREATOR = new Creator<TopListEntity>() {
			public TopListEntity createFromParcel(Parcel in) {
				return new TopListEntity(in);
			}

			public TopListEntity[] newArray(int size) {
				return new TopListEntity[size];
			}
		};
	}
}
