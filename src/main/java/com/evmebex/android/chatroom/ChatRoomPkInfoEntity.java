/*
 * Describes one team entry with a name, team number, score, percentage, avatar and crown count,
 * filled from JSON by Gson and passed between Android components as a Parcelable. Only team_name
 * is renamed; the other JSON keys match the field names. Score is kept as a String, while percent
 * is a double, so Gson must receive a number for percent or parsing fails. The Parcel writer and
 * the Parcel constructor share one fixed order of six mixed-type values.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomPkInfoEntity implements Parcelable {
    @SerializedName("team_name")
    private String teamName;
    private int team;
    private String score;
    private double percent;
    private String avatar;
    private int crown;

    /**
     * Leaves team and crown at 0, percent at 0.0 and the strings null until Gson or the setters
     * assign them.
     */
    public ChatRoomPkInfoEntity() {

    }

    public String getAvatar() {
        return avatar;
    }

    public int getCrown() {
        return crown;
    }

    public double getPercent() {
        return percent;
    }

    public String getScore() {
        return score;
    }

    public int getTeam() {
        return team;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCrown(int crown) {
        this.crown = crown;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Writes String, int, String, double, String, int. Because each primitive takes a fixed width
     * in the Parcel, reading them with different types or in a different order would misalign
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teamName);
        dest.writeInt(this.team);
        dest.writeString(this.score);
        dest.writeDouble(this.percent);
        dest.writeString(this.avatar);
        dest.writeInt(this.crown);
    }

    /**
     * Mirrors writeToParcel step by step; a field added to one side must be added to the other at
     * the same position.
     */
    public ChatRoomPkInfoEntity(Parcel in) {
        this.teamName = in.readString();
        this.team = in.readInt();
        this.score = in.readString();
        this.percent = in.readDouble();
        this.avatar = in.readString();
        this.crown = in.readInt();
    }

    public static final Parcelable.Creator<ChatRoomPkInfoEntity> CREATOR = new Parcelable.Creator<ChatRoomPkInfoEntity>() {
        @Override
        public ChatRoomPkInfoEntity createFromParcel(Parcel source) {
            return new ChatRoomPkInfoEntity(source);
        }

        @Override
        public ChatRoomPkInfoEntity[] newArray(int size) {
            return new ChatRoomPkInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
