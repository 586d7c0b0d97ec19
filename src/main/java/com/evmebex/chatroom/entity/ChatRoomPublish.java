/*
 * Describes a stream publishing setup: the push URL, video bitrate and frame rate, output width
 * and height, and a list of user positions that place each participant in the overall layout. This
 * class and its nested UserPosition are both Parcelable, and each writes its fields in the same
 * order its Parcel constructor reads them. UserPosition.createDefault gives a position that covers
 * the whole layout starting from the origin.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatRoomPublish implements Parcelable {

    /**
     * 推流地址
     */
    private String  publishUrl;
    private int     videoBitrate;   //视频比特率
    private int     videoFramerate; // 视频帧率

    /**
     * Each entry places one user in the combined layout. The list is parceled through
     * UserPosition.CREATOR and may be null.
     */
    private List<UserPosition> userPositions;

    /**
     * Width and height are written after the position list in the parcel, so readers must consume
     * the whole list before reading these two ints.
     */
    private int     width;
    private int     height;

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoFramerate() {
        return videoFramerate;
    }

    public void setVideoFramerate(int videoFramerate) {
        this.videoFramerate = videoFramerate;
    }

    public List<UserPosition> getUserPositions() {
        return userPositions;
    }

    public void setUserPositions(List<UserPosition> userPositions) {
        this.userPositions = userPositions;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is publishUrl, videoBitrate, videoFramerate, userPositions, width, height.
        // The Parcel constructor reads
        // the same sequence, so add or move fields on both sides together.
        dest.writeString(this.publishUrl);
        dest.writeInt(this.videoBitrate);
        dest.writeInt(this.videoFramerate);
        dest.writeTypedList(userPositions);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public ChatRoomPublish() {
    }

    /**
     * Mirrors writeToParcel step for step. createTypedArrayList returns null when a null list was
     * written, so userPositions may come back null.
     */
    public ChatRoomPublish(Parcel in) {
        this.publishUrl = in.readString();
        this.videoBitrate = in.readInt();
        this.videoFramerate = in.readInt();
        this.userPositions = in.createTypedArrayList(UserPosition.CREATOR);
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<ChatRoomPublish> CREATOR = new Creator<ChatRoomPublish>() {
        @Override
        public ChatRoomPublish createFromParcel(Parcel source) {
            return new ChatRoomPublish(source);
        }

        @Override
        public ChatRoomPublish[] newArray(int size) {
            return new ChatRoomPublish[size];
        }
    };

    /**
     * A layout cell for one user, with width and height as shares of the layout and x and y as
     * zero-based coordinates. All four fields are public and are parceled in the order width,
     * height, x, y.
     */
    public static class UserPosition implements Parcelable{
        public int  width;  //在整体布局中的占比
        public int  height; //在整体布局中的占比
        public int      x;  //0开始
        public int      y;  //0开始

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeInt(this.x);
            dest.writeInt(this.y);
        }

        public UserPosition() {
        }

        /**
         * Reads width, height, x and y in the order writeToParcel wrote them. Since all four are
         * ints, a swapped read would not throw but would transpose the values.
         */
        public UserPosition(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
            this.x = in.readInt();
            this.y = in.readInt();
        }

        public static final Creator<UserPosition> CREATOR = new Creator<UserPosition>() {
            @Override
            public UserPosition createFromParcel(Parcel source) {
                return new UserPosition(source);
            }

            @Override
            public UserPosition[] newArray(int size) {
                return new UserPosition[size];
            }
        };

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        // 生成一个默认的
        public static UserPosition createDefault() {
            // The zero assignments repeat the int default, so the result is x=0, y=0, width=1,
            // height=1. The width and height of 1 are what set it apart from a plain new
            // UserPosition(), whose fields are all zero.
            UserPosition userPosition = new UserPosition();
            userPosition.x = 0;
            userPosition.y = 0;
            userPosition.width = 1;
            userPosition.height = 1;

            return userPosition;
        }
    }
}
