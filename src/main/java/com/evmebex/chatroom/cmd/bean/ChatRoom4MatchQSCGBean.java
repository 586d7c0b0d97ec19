/*
 * Carries a match-mode command about two users, one filled from JSON keys that start with ann_ and
 * one from keys that start with fav_. Each user has an id, a name, a hat URL, an avatar, a seat
 * type and a t value, and the command also holds a time and an animation level read from bg_level.
 * @SerializedName maps those short keys onto longer field names, so the Java names never appear in
 * the JSON. writeToParcel and the Parcel constructor add these fourteen values to
 * ChatRoomCMDBean's parcel in one fixed order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoom4MatchQSCGBean extends ChatRoomCMDBean implements Parcelable {

    /**
     * The fields from here through publishedUserAvatar are filled from ann_ keys; to change a JSON
     * key, change the annotation, since renaming the field has no effect on parsing.
     */
    @SerializedName("ann_id")
    private String publishedUserId;
    @SerializedName("ann_name")
    private String publishedUserName;
    @SerializedName("ann_hat_url")
    private String publishedHatUrl;
    @SerializedName("ann_seat_type")
    private int publishedUserInSeatType;//seat_type标识用户在原房间 0：未上麦 >0话筒麦（n为麦位） -1立体声（公麦） -2轮播麦
    @SerializedName("ann_t")
    private String publishedUserT;
    @SerializedName("ann_avatar")
    private String publishedUserAvatar;
    /**
     * The fields from here through loveUserT are filled from fav_ keys; in this group the avatar
     * comes before the seat type, unlike the ann_ group.
     */
    @SerializedName("fav_id")
    private String loveUserId;
    @SerializedName("fav_name")
    private String loveUserName;
    @SerializedName("fav_hat_url")
    private String loveUserHatUrl;
    @SerializedName("fav_avatar")
    private String loveUserAvatar;
    @SerializedName("fav_seat_type")
    private int loveUserInSeatType;
    @SerializedName("fav_t")
    private String loveUserT;
    /**
     * Kept as a long and written with writeLong, so a JSON number beyond int range still fits.
     */
    @SerializedName("time")
    private long time;
    /**
     * Read from bg_level, not from a key named after the field.
     */
    @SerializedName("bg_level")
    private int animLevel;

    public int getAnimLevel() {
        return animLevel;
    }

    public String getLoveUserAvatar() {
        return loveUserAvatar;
    }

    public String getLoveUserHatUrl() {
        return loveUserHatUrl;
    }

    public String getLoveUserId() {
        return loveUserId;
    }

    public int getLoveUserInSeatType() {
        return loveUserInSeatType;
    }

    public String getLoveUserName() {
        return loveUserName;
    }

    public String getLoveUserT() {
        return loveUserT;
    }

    public String getPublishedHatUrl() {
        return publishedHatUrl;
    }

    public String getPublishedUserAvatar() {
        return publishedUserAvatar;
    }

    public String getPublishedUserId() {
        return publishedUserId;
    }

    public int getPublishedUserInSeatType() {
        return publishedUserInSeatType;
    }

    public String getPublishedUserName() {
        return publishedUserName;
    }

    public String getPublishedUserT() {
        return publishedUserT;
    }

    public long getTime() {
        return time;
    }

    public void setAnimLevel(int animLevel) {
        this.animLevel = animLevel;
    }

    public void setLoveUserAvatar(String loveUserAvatar) {
        this.loveUserAvatar = loveUserAvatar;
    }

    public void setLoveUserHatUrl(String loveUserHatUrl) {
        this.loveUserHatUrl = loveUserHatUrl;
    }

    public void setLoveUserId(String loveUserId) {
        this.loveUserId = loveUserId;
    }

    public void setLoveUserInSeatType(int loveUserInSeatType) {
        this.loveUserInSeatType = loveUserInSeatType;
    }

    public void setLoveUserName(String loveUserName) {
        this.loveUserName = loveUserName;
    }

    public void setLoveUserT(String loveUserT) {
        this.loveUserT = loveUserT;
    }

    public void setPublishedHatUrl(String publishedHatUrl) {
        this.publishedHatUrl = publishedHatUrl;
    }

    public void setPublishedUserAvatar(String publishedUserAvatar) {
        this.publishedUserAvatar = publishedUserAvatar;
    }

    public void setPublishedUserId(String publishedUserId) {
        this.publishedUserId = publishedUserId;
    }

    public void setPublishedUserInSeatType(int publishedUserInSeatType) {
        this.publishedUserInSeatType = publishedUserInSeatType;
    }

    public void setPublishedUserName(String publishedUserName) {
        this.publishedUserName = publishedUserName;
    }

    public void setPublishedUserT(String publishedUserT) {
        this.publishedUserT = publishedUserT;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Android rebuilds instances through this field; createFromParcel hands the Parcel to the
     * Parcel constructor.
     */
    public static final Creator<ChatRoom4MatchQSCGBean> CREATOR = new Creator<ChatRoom4MatchQSCGBean>() {
        @Override
        public ChatRoom4MatchQSCGBean createFromParcel(Parcel in) {
            return new ChatRoom4MatchQSCGBean(in);
        }

        @Override
        public ChatRoom4MatchQSCGBean[] newArray(int size) {
            return new ChatRoom4MatchQSCGBean[size];
        }
    };

    /**
     * Lets Gson or calling code create an empty instance before the fields are set.
     */
    public ChatRoom4MatchQSCGBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class first, matching the super(in) call in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.publishedUserId);
        dest.writeString(this.publishedUserName);
        dest.writeString(this.publishedHatUrl);
        // The seat type is the fourth ann_ value. The constructor reads it between publishedHatUrl
        // and publishedUserT, and reordering it on only one side would shift every later read.
        dest.writeInt(this.publishedUserInSeatType);
        dest.writeString(this.publishedUserT);
        dest.writeString(this.publishedUserAvatar);
        dest.writeString(this.loveUserId);
        dest.writeString(this.loveUserName);
        dest.writeString(this.loveUserHatUrl);
        // In the fav_ group the avatar is written before the seat type, the reverse of the ann_
        // group, and the constructor mirrors this exactly.
        dest.writeString(this.loveUserAvatar);
        dest.writeInt(this.loveUserInSeatType);
        dest.writeString(this.loveUserT);
        // time takes eight bytes, and animLevel is written last.
        dest.writeLong(this.time);
        dest.writeInt(this.animLevel);
    }

    /**
     * Reads the fourteen values in writeToParcel's order: six ann_ values, six fav_ values, then
     * time and animLevel. For example, reading loveUserInSeatType with readString instead of
     * readInt would misread loveUserT, time and animLevel after it.
     */
    public ChatRoom4MatchQSCGBean(Parcel in) {
        super(in);
        this.publishedUserId = in.readString();
        this.publishedUserName = in.readString();
        this.publishedHatUrl = in.readString();
        this.publishedUserInSeatType = in.readInt();
        this.publishedUserT = in.readString();
        this.publishedUserAvatar = in.readString();
        this.loveUserId = in.readString();
        this.loveUserName = in.readString();
        this.loveUserHatUrl = in.readString();
        this.loveUserAvatar = in.readString();
        this.loveUserInSeatType = in.readInt();
        this.loveUserT = in.readString();
        this.time = in.readLong();
        this.animLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
