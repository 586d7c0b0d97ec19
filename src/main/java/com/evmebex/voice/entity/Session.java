/*
 * Keeps a voice call's state as plain fields with getters and setters, plus a list of callee ids
 * that rejects duplicates. clone() copies every field by reference but gives the copy its own id
 * list, so later callee changes on one session do not reach the other. Profiles and the card
 * object stay shared between copies. Parceling writes the fields in one fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.evmebex.voice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.greendao.model.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One voice call as VoiceCallService keeps it: the RTC channel and its token, the caller and the
 * callee(s) (ids and profiles), the kind of call (NORMAL / MATCH), its status (PRE_CALL, CALLING,
 * ON_THE_PHONE, CALL_OVER), whether it ever connected, the billing tick interval (seconds), free time,
 * the card of the call and, once over, how long it lasted. A copy goes out with the end broadcast.
 */
public class Session implements Parcelable, Cloneable {
    private String channel;
    private String token;
    private String callerUserId;
    /**
     * Starts as an empty list so the getters and addBeCallerUserId never meet null.
     */
    private ArrayList<String> beCallerUserIds = new ArrayList<>();
    private UserInfoBean caller;
    private UserInfoBean beCaller;
    private String sessionType;
    private String status;
    private boolean haveACall;
    private long timeTickInterval;
    private long createTime;
    private long freeTime;
    private long callFinalDuration;
    private VoiceCallCardBean voiceCallCardBean;

    public Session() {
    }

    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getCallerUserId() { return callerUserId; }
    public void setCallerUserId(String callerUserId) { this.callerUserId = callerUserId; }

    /** Adds a callee id once; null and empty ids are not kept. */
    public void addBeCallerUserId(String userId) {
        // Adding "42" twice keeps one entry. contains is a linear scan over the ids.
        if (userId == null || userId.isEmpty() || beCallerUserIds.contains(userId)) return;
        beCallerUserIds.add(userId);
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the duplicate and empty
     * checks.
     */
    public List<String> getBeCallerUserIds() { return beCallerUserIds; }

    /** The callee of a one-to-one call: the first callee id, or null while there is none. */
    public String getBeCallerUserId4Single() {
        // For ids ["7", "9"] this gives "7"; later ids are ignored here.
        return beCallerUserIds.isEmpty() ? null : beCallerUserIds.get(0);
    }

    public UserInfoBean getCaller() { return caller; }
    public void setCaller(UserInfoBean caller) { this.caller = caller; }
    public UserInfoBean getBeCaller() { return beCaller; }
    public void setBeCaller(UserInfoBean beCaller) { this.beCaller = beCaller; }
    public String getSessionType() { return sessionType; }
    public void setSessionType(String sessionType) { this.sessionType = sessionType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public boolean isHaveACall() { return haveACall; }
    public void setHaveACall(boolean haveACall) { this.haveACall = haveACall; }
    public long getTimeTickInterval() { return timeTickInterval; }
    public void setTimeTickInterval(long timeTickInterval) { this.timeTickInterval = timeTickInterval; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getFreeTime() { return freeTime; }
    public void setFreeTime(long freeTime) { this.freeTime = freeTime; }
    public long getCallFinalDuration() { return callFinalDuration; }
    public void setCallFinalDuration(long callFinalDuration) { this.callFinalDuration = callFinalDuration; }
    public VoiceCallCardBean getVoiceCallCardBean() { return voiceCallCardBean; }
    public void setVoiceCallCardBean(VoiceCallCardBean voiceCallCardBean) { this.voiceCallCardBean = voiceCallCardBean; }

    @Override
    public Session clone() {
        try {
            // Object.clone copies every field by reference, including the list.
            Session copy = (Session) super.clone();
            // Without a new list both sessions would share one, and adding a callee to the copy
            // would change the original.
            copy.beCallerUserIds = new ArrayList<>(beCallerUserIds);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // The token, profiles, times and card are left out of the text.
        return "Session{channel=" + channel + ", caller=" + callerUserId + ", beCaller=" + beCallerUserIds
                + ", type=" + sessionType + ", status=" + status + "}";
    }

    protected Session(Parcel in) {
        // Each read must mirror writeToParcel field for field. One read out of place shifts every
        // value after it.
        channel = in.readString();
        token = in.readString();
        callerUserId = in.readString();
        // Pairs with writeStringList; the list written is never null, so a list comes back.
        beCallerUserIds = in.createStringArrayList();
        // The class loader lets Parcel find UserInfoBean's CREATOR.
        caller = in.readParcelable(UserInfoBean.class.getClassLoader());
        beCaller = in.readParcelable(UserInfoBean.class.getClassLoader());
        sessionType = in.readString();
        status = in.readString();
        // The boolean travels as one byte; any nonzero value reads as true.
        haveACall = in.readByte() != 0;
        timeTickInterval = in.readLong();
        createTime = in.readLong();
        freeTime = in.readLong();
        callFinalDuration = in.readLong();
        voiceCallCardBean = in.readParcelable(VoiceCallCardBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(token);
        dest.writeString(callerUserId);
        dest.writeStringList(beCallerUserIds);
        dest.writeParcelable(caller, flags);
        dest.writeParcelable(beCaller, flags);
        dest.writeString(sessionType);
        dest.writeString(status);
        // Written as 1 or 0 to match the != 0 read.
        dest.writeByte((byte) (haveACall ? 1 : 0));
        dest.writeLong(timeTickInterval);
        dest.writeLong(createTime);
        dest.writeLong(freeTime);
        dest.writeLong(callFinalDuration);
        // A null card is written as a null marker and read back as null.
        dest.writeParcelable(voiceCallCardBean, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
