/*
 * Holds one accepting god as plain fields whose names are the JSON keys Gson uses, and every field
 * has a setter. Parcelling writes the whole entity, playStatus included, as one JSON string, and
 * CREATOR parses it back.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A god who accepted a companion request: profile, price and voice intro; playStatus is the voice intro's play state.
 */
public class AcceptGodsEntity implements Parcelable {
    private int god_id;
    private String god_name;
    private int sex;
    private int age;
    private String image;
    /**
     * The price comes as ready-made text; nothing here parses or formats it, unlike the int
     * uniprice in GodsBean.
     */
    private String uniprice_str;
    private int order_cnt;
    /**
     * Also text rather than a number, kept as the JSON gives it.
     */
    private String score;
    /**
     * voice and aac are two separate strings and the class picks neither; voice_duration is a
     * plain int with no unit stated here.
     */
    private String voice;
    private String aac;
    private int voice_duration;
    /**
     * A normal field, so it goes into the parcel JSON: a copy carries the state it had when
     * written, and a freshly parsed entity starts at 0.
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUniprice_str() {
        return uniprice_str;
    }

    public void setUniprice_str(String uniprice_str) {
        this.uniprice_str = uniprice_str;
    }

    public int getOrder_cnt() {
        return order_cnt;
    }

    public void setOrder_cnt(int order_cnt) {
        this.order_cnt = order_cnt;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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
     * Gson uses this constructor, so absent keys stay 0 or null.
     */
    public AcceptGodsEntity() {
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

    public static final Parcelable.Creator<AcceptGodsEntity> CREATOR = new Parcelable.Creator<AcceptGodsEntity>() {
        @Override
        public AcceptGodsEntity createFromParcel(Parcel source) {
            // Reads back the one string that writeToParcel wrote.
            return new Gson().fromJson(source.readString(), AcceptGodsEntity.class);
        }

        @Override
        public AcceptGodsEntity[] newArray(int size) {
            return new AcceptGodsEntity[size];
        }
    };
}
