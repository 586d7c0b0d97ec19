/*
 * Plain getter and setter fields, moved across a Parcel as one Gson JSON string whose keys are the
 * field names. Every non-static field goes into that string, beanStatus included, so a play state
 * set before parcelling is still present after it. The MasterCommentTag items in tags are nested
 * as JSON objects and rebuilt from the list's generic type, not through their own parcel code.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

/**
 * A god's detail: profile, price, voice intro and comment summary; beanStatus is the voice play state.
 */
public class MasterDetailsEntity implements Parcelable {
    private int god_id;
    private String god_name;
    private String god_avatar;
    /**
     * sex, age, game_id, uniprice, status and voice_duration are ints, so a key missing from the
     * JSON leaves them at 0, which can't be told apart from a real 0.
     */
    private int sex;
    private int age;
    private int game_id;
    private String desc;
    private int uniprice;
    private String price_unit;
    private int status;
    /**
     * voice and aac are two separate texts; nothing in this class keeps them in step.
     */
    private String voice;
    private String aac;
    private int voice_duration;
    /**
     * beanStatus is serialized like every other field, so the receiver sees the sender's value
     * rather than 0.
     */
    private int beanStatus;
    private int comments_cnt;
    /**
     * score is a float here, while OrderMasterInfo keeps its score as text.
     */
    private float score;
    /**
     * These are tag objects with a count, unlike the plain strings in MasterCommentInfo.tags.
     */
    private List<MasterCommentTag> tags;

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

    public String getGod_avatar() {
        return god_avatar;
    }

    public void setGod_avatar(String god_avatar) {
        this.god_avatar = god_avatar;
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

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUniprice() {
        return uniprice;
    }

    public void setUniprice(int uniprice) {
        this.uniprice = uniprice;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getBeanStatus() {
        return beanStatus;
    }

    public void setBeanStatus(int beanStatus) {
        this.beanStatus = beanStatus;
    }

    public int getComments_cnt() {
        return comments_cnt;
    }

    public void setComments_cnt(int comments_cnt) {
        this.comments_cnt = comments_cnt;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<MasterCommentTag> getTags() {
        return tags;
    }

    public void setTags(List<MasterCommentTag> tags) {
        this.tags = tags;
    }

    /**
     * Gson creates instances through this no-argument constructor and then sets fields from the
     * JSON; fields whose keys are absent keep the values they had after construction.
     */
    public MasterDetailsEntity() {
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

    public static final Parcelable.Creator<MasterDetailsEntity> CREATOR = new Parcelable.Creator<MasterDetailsEntity>() {
        @Override
        public MasterDetailsEntity createFromParcel(Parcel source) {
            // Returns null if the parcel holds a null string, because Gson's fromJson gives null
            // for null input; writeToParcel itself always writes a JSON text.
            return new Gson().fromJson(source.readString(), MasterDetailsEntity.class);
        }

        @Override
        public MasterDetailsEntity[] newArray(int size) {
            return new MasterDetailsEntity[size];
        }
    };
}
