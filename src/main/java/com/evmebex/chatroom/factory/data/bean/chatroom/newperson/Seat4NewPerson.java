/*
 * Models one seat occupant, keyed by user id, with profile, microphone, role, game and display
 * state, and converts it through JSON, a Parcel and clone. Identity is the user id alone, because
 * equals, hashCode and isSame compare only userId, so two snapshots of the same user are equal
 * even when their state differs. To tell snapshots apart, isUiContentSame compares a wider set of
 * fields. getChangePayload packs the new values of a narrower set into a Bundle keyed by field
 * name.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.newperson;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import j.u.c1.o0.a;

import java.util.Objects;

public class Seat4NewPerson implements a.a_2<Seat4NewPerson>, Parcelable, Cloneable {

    /**
     * Gson matches names case-sensitively, so the JSON key userID needs this mapping onto userId.
     */
    @SerializedName("userID")
    private long userId;
    private String username;
    private String avatar;
    private long joinTimestamp;
    /**
     * 麦克风状态，1打开
     */
    private int microphone;
    /**
     * APPS端解析的时候不需要
     * 是否在座位上
     */
    @Expose(serialize = false, deserialize = false)
    private boolean onSeat;
    /**
     * APPS端解析的时候不需要
     */
    @Expose(serialize = false, deserialize = false)
    private boolean inviteType;
    /**
     * APPS端解析的时候不需要
     * 是否为"更多模式"
     */
    @Expose(serialize = false, deserialize = false)
    private boolean moreType;
    private int action;

    private int role;

    /**
     * 玩家游戏状态
     */
    private int gameStatus;

    @Expose(serialize = false, deserialize = false)
    private long speaking;

    @Expose(serialize = false, deserialize = false)
    private String isSheer;

    private String bigEmojiUrl;

    /**
     * clickType and lastTime are the only fields left out of writeToParcel and clone, so copies
     * made either way have both at 0.
     */
    private int clickType;

    private int murderRole;
    private String seatHotNumber;

    private long lastTime;

    public Seat4NewPerson() {
    }

    public int getAction() {
        return action;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBigEmojiUrl() {
        return bigEmojiUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public String getIsSheer() {
        return isSheer;
    }

    public long getJoinTimestamp() {
        return joinTimestamp;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getMicrophone() {
        return microphone;
    }

    public int getMurderRole() {
        return murderRole;
    }

    public int getRole() {
        return role;
    }

    public String getSeatHotNumber() {
        return seatHotNumber;
    }

    public long getSpeaking() {
        return speaking;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isInviteType() {
        return inviteType;
    }

    public boolean isMicrophoneOpen() {
        // Only the value 1 counts as open; 0, 2 or any other code reads as closed.
        return microphone == 1 ? true : false;
    }

    public boolean isMoreType() {
        return moreType;
    }

    public boolean isOnSeat() {
        return onSeat;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBigEmojiUrl(String bigEmojiUrl) {
        this.bigEmojiUrl = bigEmojiUrl;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public void setInviteType(boolean inviteType) {
        this.inviteType = inviteType;
    }

    public void setIsSheer(String isSheer) {
        this.isSheer = isSheer;
    }

    public void setJoinTimestamp(long joinTimestamp) {
        this.joinTimestamp = joinTimestamp;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setMicrophone(int microphone) {
        this.microphone = microphone;
    }

    public void setMoreType(boolean moreType) {
        this.moreType = moreType;
    }

    public void setMurderRole(int murderRole) {
        this.murderRole = murderRole;
    }

    public void setOnSeat(boolean onSeat) {
        this.onSeat = onSeat;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSeatHotNumber(String seatHotNumber) {
        this.seatHotNumber = seatHotNumber;
    }

    public void setSpeaking(long speaking) {
        this.speaking = speaking;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @NonNull
    @Override
    public String toString() {
        return "Seat4NewPerson{" +
                "userId=" + userId +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", joinTimestamp=" + joinTimestamp +
                ", microphone=" + microphone +
                ", role=" + role +
                ", lastTime=" + lastTime +
                ", clickType=" + clickType +
                ", gameStatus=" + gameStatus +
                ", murderRole=" + murderRole +
                ", action=" + action +
                ", onSeat=" + onSeat +
                ", inviteType=" + inviteType +
                ", moreType=" + moreType +
                ", speaking=" + speaking +
                ", isSheer='" + isSheer + '\'' +
                ", bigEmojiUrl='" + bigEmojiUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes sixteen values, with booleans as single bytes 1 or 0. The Parcel constructor
        // reads in this same order, so adding a field means adding it at the same position in
        // both.
        dest.writeLong(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeLong(this.joinTimestamp);
        dest.writeInt(this.microphone);
        dest.writeByte(this.onSeat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inviteType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.moreType ? (byte) 1 : (byte) 0);
        dest.writeInt(this.action);
        dest.writeInt(this.role);
        dest.writeInt(this.gameStatus);
        dest.writeLong(this.speaking);
        dest.writeString(this.isSheer);
        dest.writeString(this.bigEmojiUrl);
        dest.writeInt(this.murderRole);
        dest.writeString(this.seatHotNumber);
    }

    /**
     * Sets only the user id and the two mode flags; every other field keeps its default: null
     * strings, zero numbers and onSeat false.
     */
    public Seat4NewPerson(long userId, boolean inviteType, boolean moreType) {
        this.userId = userId;
        this.inviteType = inviteType;
        this.moreType = moreType;
    }

    /**
     * Sets the seven fields that clone passes first; clone then copies the rest through setters.
     */
    public Seat4NewPerson(long userId, String username, String avatar, long joinTimestamp, int microphone, int action, String seatHotNumber) {
        this.userId = userId;
        this.username = username;
        this.avatar = avatar;
        this.joinTimestamp = joinTimestamp;
        this.microphone = microphone;
        this.action = action;
        this.seatHotNumber = seatHotNumber;
    }

    public Seat4NewPerson(Parcel in) {
        this.userId = in.readLong();
        this.username = in.readString();
        this.avatar = in.readString();
        this.joinTimestamp = in.readLong();
        this.microphone = in.readInt();
        // Restores booleans by testing for byte 1, matching the 1 or 0 bytes writeToParcel emits.
        this.onSeat = in.readByte() == 1;
        this.inviteType = in.readByte() == 1;
        this.moreType = in.readByte() == 1;
        this.action = in.readInt();
        this.role = in.readInt();
        this.gameStatus = in.readInt();
        this.speaking = in.readLong();
        this.isSheer = in.readString();
        this.bigEmojiUrl = in.readString();
        this.murderRole = in.readInt();
        this.seatHotNumber = in.readString();
    }

    public static final Parcelable.Creator<Seat4NewPerson> CREATOR = new Parcelable.Creator<Seat4NewPerson>() {
        @Override
        public Seat4NewPerson createFromParcel(Parcel source) {
            return new Seat4NewPerson(source);
        }

        @Override
        public Seat4NewPerson[] newArray(int size) {
            return new Seat4NewPerson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses userId only, consistent with hashCode. For example, two seats for user 42,
        // one with microphone 1 and one with 0, are equal, and a HashSet keeps only one of them.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Seat4NewPerson person = (Seat4NewPerson) o;
        return userId == person.userId;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes userId into a one-element array, so equal ids give equal hashes, as
        // equals requires.
        return Objects.hash(userId);
    }

    @NonNull
    @Override
    public Seat4NewPerson clone() {
        // Builds a new object through the seven-argument constructor instead of super.clone, so no
        // CloneNotSupportedException can arise. String fields are shared by reference, not copied.
        Seat4NewPerson seat4NewPerson = new Seat4NewPerson(userId, username, avatar, joinTimestamp, microphone, action, seatHotNumber);
        seat4NewPerson.setOnSeat(onSeat);
        seat4NewPerson.setInviteType(inviteType);
        seat4NewPerson.setMoreType(moreType);
        seat4NewPerson.setSpeaking(speaking);
        seat4NewPerson.setRole(role);
        seat4NewPerson.setGameStatus(gameStatus);
        seat4NewPerson.setIsSheer(isSheer);
        seat4NewPerson.setBigEmojiUrl(bigEmojiUrl);
        seat4NewPerson.setMurderRole(murderRole);
        seat4NewPerson.setSeatHotNumber(seatHotNumber);
        return seat4NewPerson;
    }

    @Override
    public Object getChangePayload(Seat4NewPerson newItem) {
        // Compares ten display fields and stores the new value of each differing one under its
        // field name, returning null when none differ. For example, microphone going from 0 to 1
        // with all else equal gives a Bundle holding only microphone=1. onSeat, inviteType,
        // moreType, action, joinTimestamp, clickType and lastTime are not compared. A change in
        // onSeat alone therefore yields null here while isUiContentSame returns false.
        Bundle bundle = new Bundle();
        if (this.microphone != newItem.microphone) {
            bundle.putInt("microphone", newItem.microphone);
        }
        if (this.speaking != newItem.speaking) {
            bundle.putLong("speaking", newItem.speaking);
        }
        // TextUtils.equals treats two nulls as equal, so null to null is no change, while null to
        // a value is.
        if (!TextUtils.equals(isSheer, newItem.isSheer)) {
            bundle.putString("isSheer", newItem.isSheer);
        }
        if (!TextUtils.equals(bigEmojiUrl, newItem.bigEmojiUrl)) {
            bundle.putString("bigEmojiUrl", newItem.bigEmojiUrl);
        }
        if (this.role != newItem.role) {
            bundle.putInt("role", newItem.role);
        }
        if (!TextUtils.equals(username, newItem.username)) {
            bundle.putString("username", newItem.username);
        }
        if (!TextUtils.equals(avatar, newItem.avatar)) {
            bundle.putString("avatar", newItem.avatar);
        }
        if (this.gameStatus != newItem.gameStatus) {
            bundle.putInt("gameStatus", newItem.gameStatus);
        }
        if (this.murderRole != newItem.murderRole) {
            bundle.putInt("murderRole", newItem.murderRole);
        }
        if (!TextUtils.equals(seatHotNumber, newItem.seatHotNumber)) {
            bundle.putString("seatHotNumber", newItem.seatHotNumber);
        }
        return bundle.size() == 0 ? null : bundle;
    }

    @Override
    public boolean isSame(Seat4NewPerson newItem) {
        // Uses the same identity rule as equals: the user id alone decides whether two items are
        // the same entry.
        return this.userId == newItem.userId;
    }

    @Override
    public boolean isUiContentSame(Seat4NewPerson newItem) {
        // Objects.equals on primitives autoboxes both sides, so it acts as a value comparison for
        // the numeric and boolean fields and as a null-tolerant equals for the strings. Twelve
        // fields are compared; inviteType, moreType, action, joinTimestamp, clickType and lastTime
        // are not.
        return Objects.equals(this.userId, newItem.userId)
                && Objects.equals(this.username, newItem.username)
                && Objects.equals(this.avatar, newItem.avatar)
                && Objects.equals(this.microphone, newItem.microphone)
                && Objects.equals(this.role, newItem.role)
                && Objects.equals(this.gameStatus, newItem.gameStatus)
                && Objects.equals(this.onSeat, newItem.onSeat)
                && Objects.equals(this.speaking, newItem.speaking)
                && Objects.equals(this.isSheer, newItem.isSheer)
                && Objects.equals(this.bigEmojiUrl, newItem.bigEmojiUrl)
                && Objects.equals(this.murderRole, newItem.murderRole)
                && Objects.equals(this.seatHotNumber, newItem.seatHotNumber);
    }
}
