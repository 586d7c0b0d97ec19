/*
 * Describes one entry of a god list (profile text, online state, rating, voice files and prices)
 * and serves both as a row of a multi-type list through getItemType and as a Parcelable. Parceling
 * writes every field, playStatus and itemType included, as one Gson JSON string and reads it back,
 * so a copy received elsewhere holds the values from the moment it was sent.
 */
package com.evmebex.android.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/**
 * A god in a game's god list: profile, skill and price, voice intro; playStatus is the intro's play state.
 */
public class GodSkillEntity implements Parcelable, com.chad.library.adapter.base.entity.MultiItemEntity {
    /** The row type in a god list: 1 a god. */
    private int itemType = 1;

    @Override
    public int getItemType() {
        // No setter exists, so this stays 1 unless Gson fills itemType from JSON that carries that
        // key, as the parcel round trip does with the current value.
        return itemType;
    }

    private String gid;
    private String title;
    private String avatar;
    private String badge2;
    private String age;
    private String gender;
    /**
     * Numeric state kept beside onlineStatusDesc; the two are stored independently and nothing
     * here keeps them in step.
     */
    private int onlineStatus;
    private String onlineStatusDesc;
    private String highest;
    /**
     * A float, unlike the text fields around it; Gson reads a JSON number such as 4.5 straight
     * into it.
     */
    private float scope;
    private String orderNum;
    private String relation;
    private String nearby;
    /**
     * voice and aac are two separate audio links; either can be null, and nothing in this class
     * picks between them.
     */
    private String voice;
    private String aac;
    private int voiceDuration;
    private String originalPrice;
    /**
     * Prices are kept as the server's text and never parsed here, so their formatting reaches the
     * screen unchanged.
     */
    private String androidUnitPrice;
    /**
     * Held on the entity so a list row can redraw from it; it starts at 0 and also travels in the
     * parcel JSON.
     */
    private int playStatus;
    /** Where a tap on the god leads (a link for TargetRouter). */
    private String target;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBadge2() {
        return badge2;
    }

    public void setBadge2(String badge2) {
        this.badge2 = badge2;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnlineStatusDesc() {
        return onlineStatusDesc;
    }

    public void setOnlineStatusDesc(String onlineStatusDesc) {
        this.onlineStatusDesc = onlineStatusDesc;
    }

    public String getHighest() {
        return highest;
    }

    public void setHighest(String highest) {
        this.highest = highest;
    }

    public float getScope() {
        return scope;
    }

    public void setScope(float scope) {
        this.scope = scope;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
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

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getAndroidUnitPrice() {
        return androidUnitPrice;
    }

    public void setAndroidUnitPrice(String androidUnitPrice) {
        this.androidUnitPrice = androidUnitPrice;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Gson creates instances through this no-arg constructor, so the itemType initializer runs
     * before the JSON values are applied.
     */
    public GodSkillEntity() {
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<GodSkillEntity> CREATOR = new Parcelable.Creator<GodSkillEntity>() {
        @Override
        public GodSkillEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), GodSkillEntity.class);
        }

        @Override
        public GodSkillEntity[] newArray(int size) {
            return new GodSkillEntity[size];
        }
    };
}
