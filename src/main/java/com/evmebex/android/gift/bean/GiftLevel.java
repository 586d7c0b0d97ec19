/*
 * Carries one gift-level event across a Parcel: gift, room, sender and receiver ids, the level, an
 * image, banner text, progress text and a list of HighLight items. writeToParcel and the Parcel
 * constructor walk the fields in the same order, and CREATOR rebuilds an instance through that
 * constructor. The no-arg constructor leaves longs at zero and references at null until the
 * setters fill them.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.chatroom.cmd.bean.HighLight;

import java.util.List;

/**
 * @description 礼物等级（礼物强化）
 */
public class GiftLevel implements Parcelable {
    private long gift_id;
    private long room_id;
    private long gift_level;
    private String gift_img;
    private String banner_copy;
    private String upgrade_progress;
    private long receiver_id;
    private long sender_id;
    private List<HighLight> highlight;
    public GiftLevel(){}

    /**
     * Reads three longs, three strings, two longs and then a typed list, the exact sequence of
     * writeToParcel below. Changing one side without the other would misread every later field.
     */
    public GiftLevel(Parcel in) {
        gift_id = in.readLong();
        room_id = in.readLong();
        gift_level = in.readLong();
        gift_img = in.readString();
        banner_copy = in.readString();
        upgrade_progress = in.readString();
        receiver_id = in.readLong();
        sender_id = in.readLong();
        // Builds the list through HighLight.CREATOR; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        highlight = in.createTypedArrayList(HighLight.CREATOR);
    }

    public static final Creator<GiftLevel> CREATOR = new Creator<GiftLevel>() {
        @Override
        public GiftLevel createFromParcel(Parcel in) {
            return new GiftLevel(in);
        }

        @Override
        public GiftLevel[] newArray(int size) {
            return new GiftLevel[size];
        }
    };

    public String getBanner_copy() {
        return banner_copy;
    }

    public long getGift_id() {
        return gift_id;
    }

    public String getGift_img() {
        return gift_img;
    }

    public long getGift_level() {
        return gift_level;
    }

    public List<HighLight> getHighlight() {
        return highlight;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public String getUpgrade_progress() {
        return upgrade_progress;
    }

    public void setBanner_copy(String banner_copy) {
        this.banner_copy = banner_copy;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public void setGift_level(long gift_level) {
        this.gift_level = gift_level;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setUpgrade_progress(String upgrade_progress) {
        this.upgrade_progress = upgrade_progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.gift_id);
        dest.writeLong(this.room_id);
        dest.writeLong(this.gift_level);
        dest.writeString(this.gift_img);
        dest.writeString(this.banner_copy);
        dest.writeString(this.upgrade_progress);
        dest.writeLong(this.receiver_id);
        dest.writeLong(this.sender_id);
        // writeTypedList requires HighLight to be Parcelable and writes each element through its
        // own writeToParcel, after a length prefix (-1 when the list is null).
        dest.writeTypedList(this.highlight);
    }


}
