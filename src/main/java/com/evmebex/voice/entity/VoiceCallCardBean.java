/*
 * Maps a call card's JSON keys to camel-case fields through Gson's SerializedName. It passes the
 * same fields through a Parcel, and the Parcel constructor reads them in the order writeToParcel
 * writes them. Absent JSON keys leave numbers at 0, strings at null and the shared flag false.
 */
package com.evmebex.voice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A card of a paid voice call (IM 11014): shown face down to the caller, who opens it after
 * interval_time seconds. card_type 2 is a gift card (gift_id, gift_num), 3 a reward card (rewards),
 * 4 a card whose reward comes after sharing (is_shared); record_id orders the cards of a call.
 */
public class VoiceCallCardBean implements Parcelable {
    /**
     * JSON key "record_id".
     */
    @SerializedName("record_id")
    private long recordId;
    @SerializedName("card_type")
    private int cardType;
    private String title;
    private String desc;
    @SerializedName("gift_id")
    private String giftId;
    @SerializedName("gift_num")
    private int giftNum;
    private String rewards;
    /**
     * Gson fills this from "interval_time" as a whole number of seconds.
     */
    @SerializedName("interval_time")
    private int intervalTime;
    /**
     * JSON key "is_shared"; in a Parcel it travels as one byte.
     */
    @SerializedName("is_shared")
    private boolean shared;

    /**
     * Gson and callers can build an empty card and fill it through the setters.
     */
    public VoiceCallCardBean() {
    }

    public long getRecordId() { return recordId; }
    public void setRecordId(long recordId) { this.recordId = recordId; }
    public int getCardType() { return cardType; }
    public void setCardType(int cardType) { this.cardType = cardType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getGiftId() { return giftId; }
    public void setGiftId(String giftId) { this.giftId = giftId; }
    public int getGiftNum() { return giftNum; }
    public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
    public String getRewards() { return rewards; }
    public void setRewards(String rewards) { this.rewards = rewards; }
    public int getIntervalTime() { return intervalTime; }
    public void setIntervalTime(int intervalTime) { this.intervalTime = intervalTime; }
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }

    protected VoiceCallCardBean(Parcel in) {
        // The order must mirror writeToParcel exactly. Reading an int where a long was written
        // would shift every field after it.
        recordId = in.readLong();
        cardType = in.readInt();
        title = in.readString();
        desc = in.readString();
        giftId = in.readString();
        giftNum = in.readInt();
        rewards = in.readString();
        intervalTime = in.readInt();
        // Any nonzero byte reads as true.
        shared = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeInt(cardType);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(giftId);
        dest.writeInt(giftNum);
        dest.writeString(rewards);
        dest.writeInt(intervalTime);
        // Written as 1 or 0 to match the read.
        dest.writeByte((byte) (shared ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Parcel.readParcelable, as Session's constructor calls it, uses this CREATOR to rebuild the
     * card.
     */
    public static final Creator<VoiceCallCardBean> CREATOR = new Creator<VoiceCallCardBean>() {
        @Override
        public VoiceCallCardBean createFromParcel(Parcel in) {
            return new VoiceCallCardBean(in);
        }

        @Override
        public VoiceCallCardBean[] newArray(int size) {
            return new VoiceCallCardBean[size];
        }
    };
}
