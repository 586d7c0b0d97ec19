/*
 * Carries one voice call command, filled from JSON by the names in SerializedName and passed
 * between components as a Parcelable. Five fields have no setter: inviterUserId, inviteeUserId,
 * createTime, reason and num. Within this class they get values only through deserialization or
 * the Parcel constructor. writeToParcel and the Parcel constructor go through all twelve fields in
 * one fixed order, which both methods must keep.
 */
package com.evmebex.android.voicecall;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.greendao.model.UserInfoBean;
import com.google.gson.annotations.SerializedName;

/**
 * A voice call command (IM 11001 invite … and the call starts from RN or the grab-call window):
 * the call channel, who invites whom, the caller's profile, the call token (encrypted with the
 * channel id), the billing tick interval (seconds) and free time, when it was made, why it ended
 * (reason) and what to show (desc, num of waiting calls, extra JSON).
 */
public class VoiceCallCMDBean implements Parcelable {
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("inviter_user_id")
    private String inviterUserId;
    @SerializedName("invitee_user_id")
    private String inviteeUserId;
    /**
     * A nested profile, written with writeParcelable, so UserInfoBean has to be Parcelable; a null
     * caller is written and read back as null.
     */
    private UserInfoBean caller;
    private String token;
    /**
     * A long, written and read with writeLong and readLong; if only one side changed to int, every
     * later field would be misread.
     */
    @SerializedName("time_tick_interval")
    private long timeTickInterval;
    private int free;
    @SerializedName("create_time")
    private long createTime;
    private int reason;
    private String desc;
    private int num;
    private String extra;

    /**
     * Lets a command be created empty and filled through the setters.
     */
    public VoiceCallCMDBean() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getInviteeUserId() {
        return inviteeUserId;
    }

    public UserInfoBean getCaller() {
        return caller;
    }

    public void setCaller(UserInfoBean caller) {
        this.caller = caller;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimeTickInterval() {
        return timeTickInterval;
    }

    public void setTimeTickInterval(long timeTickInterval) {
        this.timeTickInterval = timeTickInterval;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReason() {
        return reason;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNum() {
        return num;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: three strings, the caller, the token, the long interval, int free, long createTime,
     * int reason, desc, int num, and extra.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.inviterUserId);
        dest.writeString(this.inviteeUserId);
        // The same flags are passed down, so the nested profile is written under the conditions
        // given for this command.
        dest.writeParcelable(this.caller, flags);
        dest.writeString(this.token);
        dest.writeLong(this.timeTickInterval);
        dest.writeInt(this.free);
        dest.writeLong(this.createTime);
        dest.writeInt(this.reason);
        dest.writeString(this.desc);
        dest.writeInt(this.num);
        dest.writeString(this.extra);
    }

    /**
     * Follows writeToParcel step by step; each read must match the type and position of the
     * matching write.
     */
    protected VoiceCallCMDBean(Parcel in) {
        this.channelId = in.readString();
        this.inviterUserId = in.readString();
        this.inviteeUserId = in.readString();
        // The class loader of UserInfoBean lets the Parcel find that class's CREATOR when it
        // rebuilds the caller.
        this.caller = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.token = in.readString();
        this.timeTickInterval = in.readLong();
        this.free = in.readInt();
        this.createTime = in.readLong();
        this.reason = in.readInt();
        this.desc = in.readString();
        this.num = in.readInt();
        this.extra = in.readString();
    }

    /**
     * Android uses it to rebuild commands from a parcel; newArray returns an array of nulls.
     */
    public static final Creator<VoiceCallCMDBean> CREATOR = new Creator<VoiceCallCMDBean>() {
        @Override
        public VoiceCallCMDBean createFromParcel(Parcel source) {
            return new VoiceCallCMDBean(source);
        }

        @Override
        public VoiceCallCMDBean[] newArray(int size) {
            return new VoiceCallCMDBean[size];
        }
    };
}
