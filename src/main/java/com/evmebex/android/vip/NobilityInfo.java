/*
 * Holds three long ids, four int values, two more longs and a Long-to-Long map that Gson reads
 * from JSON, and passes them between Android components as a Parcelable. Two visibility values are
 * stored as ints where 0 means visible. The boolean accessors translate in both directions, while
 * the deprecated int accessors expose and accept the raw value. writeToParcel and the Parcel
 * constructor keep the same order and types, ending with the map, which travels as a
 * Java-serialized object.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class NobilityInfo implements Parcelable {

    /**
     * The Java field id reads from the JSON key "title_id".
     */
    @SerializedName("title_id")
    private long id;
    @SerializedName("next_title_id")
    private long nextTitleId;
    @SerializedName("max_id")
    private long maxId;
    /**
     * status, prohibition and powers have no annotation, so Gson reads them from keys spelled
     * exactly like the field names.
     */
    private int status;
    /**
     * 0 means visible and any other value means hidden, as isRoomVisible and
     * setRoomVisible(boolean) define; rankVisible follows the same rule.
     */
    @SerializedName("room_visible")
    private int roomVisible;
    @SerializedName("rank_visible")
    private int rankVisible;
    private int prohibition;
    @SerializedName("first_open_at")
    private long firstOpenAt;
    @SerializedName("expired_at")
    private long expiredAt;
    /**
     * JSON object keys are strings, and Gson converts them to Long keys; a key that does not parse
     * as a long makes Gson throw. The map is null when the key is absent.
     */
    private HashMap<Long, Long> powers;

    public long getExpiredAt() {
        return expiredAt;
    }

    public long getFirstOpenAt() {
        return firstOpenAt;
    }

    public long getId() {
        return id;
    }

    public long getMaxId() {
        return maxId;
    }

    public long getNextTitleId() {
        return nextTitleId;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this object.
     */
    public HashMap<Long, Long> getPowers() {
        return powers;
    }

    public int getProhibition() {
        return prohibition;
    }

    @Deprecated
    public int getRankVisible() {
        return rankVisible;
    }

    @Deprecated
    public int getRoomVisible() {
        return roomVisible;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns true only for a stored 0; for example, 1 or -1 both give false.
     */
    public boolean isRankVisible() {
        return rankVisible == 0;
    }

    public boolean isRoomVisible() {
        return roomVisible == 0;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setFirstOpenAt(long firstOpenAt) {
        this.firstOpenAt = firstOpenAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    public void setNextTitleId(long nextTitleId) {
        this.nextTitleId = nextTitleId;
    }

    public void setPowers(HashMap<Long, Long> powers) {
        this.powers = powers;
    }

    public void setProhibition(int prohibition) {
        this.prohibition = prohibition;
    }

    /**
     * Stores the raw value without checking it, and isRankVisible treats anything but 0 as hidden.
     */
    @Deprecated
    public void setRankVisible(int rankVisible) {
        this.rankVisible = rankVisible;
    }

    /**
     * true stores 0 and false stores 1, matching isRankVisible.
     */
    public void setRankVisible(boolean rankVisible) {
        this.rankVisible = rankVisible ? 0 : 1;
    }

    @Deprecated
    public void setRoomVisible(int roomVisible) {
        this.roomVisible = roomVisible;
    }

    public void setRoomVisible(boolean roomVisible) {
        this.roomVisible = roomVisible ? 0 : 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "NobilityInfo{" +
                "id=" + id +
                ", nextTitleId=" + nextTitleId +
                ", maxId=" + maxId +
                ", status=" + status +
                ", roomVisible=" + roomVisible +
                ", rankVisible=" + rankVisible +
                ", prohibition=" + prohibition +
                ", firstOpenAt=" + firstOpenAt +
                ", expiredAt=" + expiredAt +
                ", powers=" + powers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, nextTitleId and maxId as longs, then four ints, then firstOpenAt and expiredAt,
     * then the map. The Parcel constructor reads the same sequence with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.nextTitleId);
        dest.writeLong(this.maxId);
        dest.writeInt(this.status);
        dest.writeInt(this.roomVisible);
        dest.writeInt(this.rankVisible);
        dest.writeInt(this.prohibition);
        dest.writeLong(this.firstOpenAt);
        dest.writeLong(this.expiredAt);
        // writeSerializable stores the HashMap with Java serialization and also handles a null
        // map.
        dest.writeSerializable(this.powers);
    }

    public NobilityInfo() {
    }

    public NobilityInfo(Parcel in) {
        this.id = in.readLong();
        this.nextTitleId = in.readLong();
        this.maxId = in.readLong();
        this.status = in.readInt();
        this.roomVisible = in.readInt();
        this.rankVisible = in.readInt();
        this.prohibition = in.readInt();
        this.firstOpenAt = in.readLong();
        this.expiredAt = in.readLong();
        // readSerializable returns Object, so this cast to HashMap<Long, Long> is unchecked. A map
        // written as null reads back as null.
        this.powers = (HashMap<Long, Long>) in.readSerializable();
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<NobilityInfo> CREATOR = new Creator<NobilityInfo>() {
        @Override
        public NobilityInfo createFromParcel(Parcel source) {
            return new NobilityInfo(source);
        }

        @Override
        public NobilityInfo[] newArray(int size) {
            return new NobilityInfo[size];
        }
    };
}
