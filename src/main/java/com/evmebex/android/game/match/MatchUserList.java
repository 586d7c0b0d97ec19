/*
 * Describes one matched user, by id, nickname and avatar, as a parcelable entry inside a
 * GameMatchState user list. The Parcel constructor and writeToParcel move the three fields in the
 * same order, and CREATOR is used when the enclosing list is rebuilt.
 */
package com.evmebex.android.game.match;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchUserList implements Parcelable{
    private long user_id;
    private String nickname;
    private String avatar;

    /**
     * Reads fields in the order writeToParcel writes them: long id, then nickname, then avatar.
     */
    public MatchUserList(Parcel source) {
        this.user_id = source.readLong();
        this.nickname = source.readString();
        this.avatar = source.readString();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping the two string writes would silently swap nickname and avatar on the reading
        // side.
        dest.writeLong(this.user_id);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
    }

    public static final Creator<MatchUserList> CREATOR = new Creator<MatchUserList>() {
        @Override
        public MatchUserList createFromParcel(Parcel source) {
            return new MatchUserList(source);
        }

        @Override
        public MatchUserList[] newArray(int size) {
            return new MatchUserList[size];
        }
    };
}
