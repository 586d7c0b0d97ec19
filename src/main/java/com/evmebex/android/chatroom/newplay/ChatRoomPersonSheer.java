/*
 * Holds a like event in a room: the room ID, the acting user ID, r_userId, an int like count, and
 * an emoji URL string. writeToParcel emits three longs and then one int. The Parcel constructor
 * reads those four values in the same order.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonSheer implements Parcelable{

    /**
     * like is an int here, while ChatRoomPersonZan stores its like value as a long.
     */
    private int like;
    private long roomId;
    private long userId;
    private long r_userId;
    private String bigEmojiUrl;

    public String getBigEmojiUrl() {
        return bigEmojiUrl;
    }

    public int getLike() {
        return like;
    }

    public long getR_userId() {
        return r_userId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setBigEmojiUrl(String bigEmojiUrl) {
        this.bigEmojiUrl = bigEmojiUrl;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setR_userId(long r_userId) {
        this.r_userId = r_userId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChatRoomPersonSheer(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order roomId, userId, r_userId, like must match the constructor's read order below.
        dest.writeLong(this.roomId);
        dest.writeLong(this.userId);
        dest.writeLong(this.r_userId);
        dest.writeInt(this.like);
    }

    public ChatRoomPersonSheer(Parcel source){
        this.roomId = source.readLong();
        this.userId = source.readLong();
        this.r_userId = source.readLong();
        this.like = source.readInt();
    }

    public static final Creator<ChatRoomPersonSheer> CREATOR = new Creator<ChatRoomPersonSheer>() {
        @Override
        public ChatRoomPersonSheer createFromParcel(Parcel source) {
            ChatRoomPersonSheer chatRoomPersonSheer = new ChatRoomPersonSheer(source);
            return chatRoomPersonSheer;
        }

        @Override
        public ChatRoomPersonSheer[] newArray(int size) {
            return new ChatRoomPersonSheer[size];
        }
    };
}
