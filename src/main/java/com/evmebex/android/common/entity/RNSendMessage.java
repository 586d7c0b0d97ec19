/*
 * Defines a Parcelable send-message payload with a nested Receiver, both moved between Android
 * components as Parcels. Callers fill the outer object through setters and call writeToParcel; the
 * receiving side rebuilds it through CREATOR, which calls the Parcel constructor. That constructor
 * must read fields in exactly the order writeToParcel wrote them, and the outer object writes its
 * Receiver as a nested Parcelable, so Receiver's own write/read pair has the same ordering rule.
 * toString prints every field, including the Receiver through its own toString.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain holder with no validation: every field starts at its Java default (0, false or null) until
 * a setter or the Parcel constructor assigns it.
 */
public class RNSendMessage implements Parcelable {
    /**
     * type : 3
     * content : ugc://portlet_mail_c6f596bfa4c064d6/ease_tool_chat_view
     * toastText :
     * receiver : {"userId":0,"userName":"","avatar":"","gender":1,"age":30,"isOnline":false}
     * fileAACName :
     * remoteAacUrl :
     * duration : 0
     * width : 0
     * height : 0
     * fileName :
     * mimeType :
     * thumbnailUrl :
     * remoteUrl :
     */

    private int type;
    private String content;
    private String toastText;
    private Receiver receiver;
    private String fileAACName;
    private String remoteAacUrl;
    /**
     * duration, width and height are longs, so they are written and read with writeLong/readLong;
     * changing any of them to int needs matching changes on both sides of the Parcel.
     */
    private long duration;
    private long width;
    private long height;
    private String fileName;
    private String mimeType;
    private String thumbnailUrl;
    private String remoteUrl;

    /**
     * Android looks up this static CREATOR field by name when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<RNSendMessage> CREATOR = new Creator<RNSendMessage>() {
        @Override
        public RNSendMessage createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes values in the order
            // writeToParcel produced them.
            return new RNSendMessage(in);
        }

        @Override
        public RNSendMessage[] newArray(int size) {
            // newArray only allocates the array; its slots stay null until filled.
            return new RNSendMessage[size];
        }
    };

    public RNSendMessage() {
    }

    public String getContent() {
        return content;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileAACName() {
        return fileAACName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public String getRemoteAacUrl() {
        return remoteAacUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getToastText() {
        return toastText;
    }

    public int getType() {
        return type;
    }

    public long getWidth() {
        return width;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileAACName(String fileAACName) {
        this.fileAACName = fileAACName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void setRemoteAacUrl(String remoteAacUrl) {
        this.remoteAacUrl = remoteAacUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(long width) {
        this.width = width;
    }


    @Override
    public String toString() {
        // Null strings print as the text null inside the quotes, and a null receiver prints as
        // null.
        return "RNSendMessage{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", toastText='" + toastText + '\'' +
                ", receiver=" + receiver +
                ", fileAACName='" + fileAACName + '\'' +
                ", remoteAacUrl='" + remoteAacUrl + '\'' +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", fileName='" + fileName + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", remoteUrl='" + remoteUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this object nor Receiver writes file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, content, toastText, receiver, fileAACName, remoteAacUrl,
        // duration, width, height, fileName, mimeType, thumbnailUrl, remoteUrl; the Parcel
        // constructor reads the same thirteen values in that order, and any mismatch shifts every
        // later value onto the wrong field.
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.toastText);
        // writeParcelable records the Receiver's class name before its fields, and writes a null
        // marker when receiver is null, so a missing receiver survives the round trip as null.
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.fileAACName);
        dest.writeString(this.remoteAacUrl);
        dest.writeLong(this.duration);
        dest.writeLong(this.width);
        dest.writeLong(this.height);
        dest.writeString(this.fileName);
        dest.writeString(this.mimeType);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.remoteUrl);
    }

    /**
     * Mirrors writeToParcel step by step; adding a field means adding it at the same position in
     * both methods.
     */
    public RNSendMessage(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.toastText = in.readString();
        // Receiver's class loader is passed so the class name stored by writeParcelable can be
        // resolved back to Receiver.
        this.receiver = in.readParcelable(Receiver.class.getClassLoader());
        this.fileAACName = in.readString();
        this.remoteAacUrl = in.readString();
        this.duration = in.readLong();
        this.width = in.readLong();
        this.height = in.readLong();
        this.fileName = in.readString();
        this.mimeType = in.readString();
        this.thumbnailUrl = in.readString();
        this.remoteUrl = in.readString();
    }

    /**
     * Nested Parcelable for the message's target user, written inside the outer Parcel by
     * writeParcelable and read back by its own CREATOR.
     */
    public static class Receiver implements Parcelable {
        /**
         * userId : 0
         * userName :
         * avatar :
         * gender : 1
         * age : 30
         * isOnline : false
         */

        private long userId;
        private String userName;
        private String avatar;
        private int gender;
        private int age;
        /**
         * The boolean is carried as a single byte in the Parcel, since the write side uses
         * writeByte.
         */
        private boolean isOnline;

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Receiver{" +
                    "userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", gender=" + gender +
                    ", age=" + age +
                    ", isOnline=" + isOnline +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is userId, userName, avatar, gender, age, isOnline, and the Receiver
            // Parcel constructor must read in the same order.
            dest.writeLong(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.avatar);
            dest.writeInt(this.gender);
            dest.writeInt(this.age);
            // Encodes true as 1 and false as 0.
            dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        }

        public Receiver() {
        }

        public Receiver(Parcel in) {
            this.userId = in.readLong();
            this.userName = in.readString();
            this.avatar = in.readString();
            this.gender = in.readInt();
            this.age = in.readInt();
            // Any nonzero byte reads back as true, matching the 1/0 encoding on the write side.
            this.isOnline = in.readByte() != 0;
        }

        /**
         * Used by readParcelable in the outer constructor once the stored class name resolves to
         * Receiver.
         */
        public static final Creator<Receiver> CREATOR = new Creator<Receiver>() {
            @Override
            public Receiver createFromParcel(Parcel source) {
                return new Receiver(source);
            }

            @Override
            public Receiver[] newArray(int size) {
                return new Receiver[size];
            }
        };
    }

}
