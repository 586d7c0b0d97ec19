/*
 * Holds one comment, with its author, text, score, time and tags, and carries it across a Parcel
 * as a single Gson JSON string. Gson reads and writes the private fields directly, so the setters
 * play no part in parcelling. The JSON keys are the field names, such as user_id.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

public class MasterCommentInfo implements Parcelable {
    private String user_id;
    private String user_name;
    private String avatar;
    private String comment;
    /**
     * score and timestamp are primitives, so a JSON text that lacks them yields 0 for each.
     */
    private float score;
    private long timestamp;
    /**
     * These are plain strings, unlike the MasterCommentTag objects that MasterDetailsEntity keeps
     * in its tags.
     */
    private List<String> tags;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Gson creates the instance through this no-argument constructor before it sets the fields
     * from the JSON.
     */
    public MasterCommentInfo() {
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

    public static final Parcelable.Creator<MasterCommentInfo> CREATOR = new Parcelable.Creator<MasterCommentInfo>() {
        @Override
        public MasterCommentInfo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), MasterCommentInfo.class);
        }

        @Override
        public MasterCommentInfo[] newArray(int size) {
            return new MasterCommentInfo[size];
        }
    };
}
