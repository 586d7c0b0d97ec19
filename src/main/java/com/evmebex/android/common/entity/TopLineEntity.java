/*
 * Holds one top-line message as a Gson-mapped, Parcelable object, where @SerializedName maps the
 * snake_case JSON keys room_id, room_name, trigger_condition and highlight onto camel-case fields.
 * The nested HighLightEntity list carries per-item target, color and gift id values under the
 * short keys t, c and gift_id. Each class writes its fields to a Parcel in a fixed order and reads
 * them back in that same order in its Parcel constructor, so any added or reordered field must be
 * changed in both places together.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopLineEntity implements Parcelable {

    private String text;
    private String target;
    @SerializedName("room_id")
    private String roomID;
    @SerializedName("room_name")
    private String roomName;
    private String type;
    private String id;
    @SerializedName("trigger_condition")
    private String triggerCondition;
    @SerializedName("highlight")
    private List<HighLightEntity> highLight;

    public List<HighLightEntity> getHighLight() {
        return highLight;
    }

    public String getId() {
        return id;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    public String getTriggerCondition() {
        return triggerCondition;
    }

    public String getType() {
        return type;
    }

    public void setHighLight(List<HighLightEntity> highLight) {
        this.highLight = highLight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTriggerCondition(String triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class HighLightEntity implements Parcelable{

        @SerializedName("t")
        private String target;
        @SerializedName("c")
        private String color;

        public String getColor() {
            return color;
        }

        /**
         * Hides the boxed field's null. For example, JSON {"t":"a","c":"b"} with no gift_id leaves
         * giftId null, and this returns 0L.
         */
        public long getGiftId() {
            return giftId == null ? 0L : giftId;
        }

        public String getTarget() {
            return target;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        /**
         * Boxed Long so Gson can leave it null when gift_id is absent; getGiftId and writeToParcel
         * both treat that null as 0.
         */
        @SerializedName("gift_id")
        private Long giftId;

        public HighLightEntity() {
        }

        /**
         * Reads target, color and then giftId, mirroring writeToParcel. After a round trip giftId
         * is never null, because a null was written as 0.
         */
        public HighLightEntity(Parcel in) {
            target = in.readString();
            color = in.readString();
            giftId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(target);
            dest.writeString(color);
            // writeLong cannot take null, so an absent gift id is written as 0L and read back as
            // 0L rather than null.
            dest.writeLong(giftId == null ? 0L : giftId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HighLightEntity> CREATOR = new Creator<HighLightEntity>() {
            @Override
            public HighLightEntity createFromParcel(Parcel in) {
                return new HighLightEntity(in);
            }

            @Override
            public HighLightEntity[] newArray(int size) {
                return new HighLightEntity[size];
            }
        };
    }


    public TopLineEntity() {
    }

    /**
     * The read order must match writeToParcel field for field. A mismatch silently shifts values
     * into the wrong fields.
     */
    public TopLineEntity(Parcel in) {
        text = in.readString();
        target = in.readString();
        roomID = in.readString();
        roomName = in.readString();
        type = in.readString();
        id = in.readString();
        triggerCondition = in.readString();
        // Builds each element with HighLightEntity.CREATOR, pairing with writeTypedList below.
        highLight = in.createTypedArrayList(HighLightEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(target);
        dest.writeString(roomID);
        dest.writeString(roomName);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(triggerCondition);
        // Calls each element's own writeToParcel, so the nested write and read orders must stay
        // paired as well.
        dest.writeTypedList(highLight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopLineEntity> CREATOR = new Creator<TopLineEntity>() {
        @Override
        public TopLineEntity createFromParcel(Parcel in) {
            return new TopLineEntity(in);
        }

        @Override
        public TopLineEntity[] newArray(int size) {
            return new TopLineEntity[size];
        }
    };
}
