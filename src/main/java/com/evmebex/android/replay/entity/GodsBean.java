/*
 * Holds one god of the feed as plain fields named like the JSON keys Gson uses, with a setter for
 * each. The voice fields and playStatus sit beside the profile, and playStatus is serialised like
 * the rest. Parcelling writes the whole bean as one JSON string, and CREATOR parses it back.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

/**
 * A god of the play home feed.
 */
public class GodsBean implements Parcelable {
    private int god_id;
    private String god_name;
    private String god_icon;
    private int sex;
    private int game_id;
    /**
     * An int price, unlike the text price of AcceptGodsEntity; nothing here formats it.
     */
    private int uniprice;
    private int order_cnt;
    /**
     * Separate text; this class does not derive it from order_cnt.
     */
    private String order_cnt_desc;
    /**
     * No code here reads status; it is only stored.
     */
    private int status;
    /**
     * A long, so room ids past the int range fit; a missing key leaves 0.
     */
    private long room_id;
    /**
     * Gson reads each item as a String from the generic type; with no array the field stays null,
     * not an empty list.
     */
    private List<String> imgs;
    private String voice;
    private String aac;
    private int voice_duration;
    /**
     * Goes into the parcel JSON too, so a copy keeps the play state set before writing; a newly
     * parsed bean starts at 0.
     */
    private int playStatus;

    public int getGod_id() {
        return god_id;
    }

    public void setGod_id(int god_id) {
        this.god_id = god_id;
    }

    public String getGod_name() {
        return god_name;
    }

    public void setGod_name(String god_name) {
        this.god_name = god_name;
    }

    public String getGod_icon() {
        return god_icon;
    }

    public void setGod_icon(String god_icon) {
        this.god_icon = god_icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getUniprice() {
        return uniprice;
    }

    public void setUniprice(int uniprice) {
        this.uniprice = uniprice;
    }

    public int getOrder_cnt() {
        return order_cnt;
    }

    public void setOrder_cnt(int order_cnt) {
        this.order_cnt = order_cnt;
    }

    public String getOrder_cnt_desc() {
        return order_cnt_desc;
    }

    public void setOrder_cnt_desc(String order_cnt_desc) {
        this.order_cnt_desc = order_cnt_desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getAac() {
        return aac;
    }

    public void setAac(String aac) {
        this.aac = aac;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Gson's constructor for parsing, so absent keys keep Java defaults.
     */
    public GodsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<GodsBean> CREATOR = new Parcelable.Creator<GodsBean>() {
        @Override
        public GodsBean createFromParcel(Parcel source) {
            // Reads one string, the same count writeToParcel writes.
            return new Gson().fromJson(source.readString(), GodsBean.class);
        }

        @Override
        public GodsBean[] newArray(int size) {
            return new GodsBean[size];
        }
    };
}
