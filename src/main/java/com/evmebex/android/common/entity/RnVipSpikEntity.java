/*
 * Holds five string identifiers for a room and its source, sent between components as a
 * Parcelable. All five are written and read as plain strings in one fixed order, and CREATOR
 * rebuilds the object through the Parcel constructor. Any field may be null, and
 * writeString/readString carry null through unchanged.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RnVipSpikEntity implements Parcelable {
    /**
     * source : tanxian
     * roomId : roomId111
     * liveRoomId : liveRoomId1111
     * titleId : titleId11
     */

    private String source;
    private String roomId;
    /**
     * roomOwnerId is missing from the sample in the comment above but is parcelled as the third
     * string.
     */
    private String roomOwnerId;
    private String liveRoomId;
    private String titleId;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomOwnerId() {
        return roomOwnerId;
    }

    public String getSource() {
        return source;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomOwnerId(String roomOwnerId) {
        this.roomOwnerId = roomOwnerId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    /**
     * CREATOR sits after the setters, but as a static field its position in the class does not
     * matter; only its name and type do.
     */
    public static final Parcelable.Creator<RnVipSpikEntity> CREATOR = new Parcelable.Creator<RnVipSpikEntity>() {
        @Override
        public RnVipSpikEntity createFromParcel(Parcel in) {
            return new RnVipSpikEntity(in);
        }

        @Override
        public RnVipSpikEntity[] newArray(int size) {
            return new RnVipSpikEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes source, roomId, roomOwnerId, liveRoomId and titleId in that order. The Parcel constructor reads
     * the same five in the same order, so any change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
        dest.writeString(this.roomId);
        dest.writeString(this.roomOwnerId);
        dest.writeString(this.liveRoomId);
        dest.writeString(this.titleId);
    }

    /**
     * Every field stays null until set.
     */
    public RnVipSpikEntity() {
    }

    /**
     * Reads source, roomId, roomOwnerId, liveRoomId, titleId to mirror the write order.
     */
    public RnVipSpikEntity(Parcel in) {
        this.source = in.readString();
        this.roomId = in.readString();
        this.roomOwnerId = in.readString();
        this.liveRoomId = in.readString();
        this.titleId = in.readString();
    }
}
