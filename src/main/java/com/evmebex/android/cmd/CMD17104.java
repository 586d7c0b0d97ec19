/*
 * Holds one pinned-broadcast command and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move eleven values in one fixed order:
 * type, action, sender id, name, avatar, the decorates kept by the DanmukuModel superclass,
 * content, gouliang, background colour and the two end times. CREATOR rebuilds the object through
 * that constructor.
 */
package com.evmebex.android.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.DecorateInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Command 17104: a pinned broadcast. typeId 1 shows (or with its action updates) the broadcast
 * banner of the room, 2 is a command for a broadcast already shown. The banner shows the sender
 * (userId, userName, avatar, decorates) and content with a reward (gouliang) on a red (1) or blue
 * background; it stays until showEndAt and can be grabbed once lockEndAt (server seconds) has passed.
 */
public class CMD17104 extends DanmukuModel implements Parcelable {
    @SerializedName("type_id")
    private int typeId;
    private int action;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_name")
    private String userName;
    private String avatar;
    private String content;
    private long gouliang;
    @SerializedName("background_color")
    private int backgroundColor;
    @SerializedName("show_end_at")
    private long showEndAt;
    @SerializedName("lock_end_at")
    private long lockEndAt;

    public int getTypeId() {
        return typeId;
    }

    public int getAction() {
        return action;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }


    public String getContent() {
        return content;
    }

    public long getGouliang() {
        return gouliang;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public long getShowEndAt() {
        return showEndAt;
    }

    public long getLockEndAt() {
        return lockEndAt;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setGouliang(long gouliang) {
        this.gouliang = gouliang;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setShowEndAt(long showEndAt) {
        this.showEndAt = showEndAt;
    }

    public void setLockEndAt(long lockEndAt) {
        this.lockEndAt = lockEndAt;
    }

    /**
     * The empty constructor is for building the command through its setters, or for Gson to fill
     * the fields from JSON.
     */
    public CMD17104() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, because each read takes the next slot
     * of the parcel. A field added to only one of the two methods shifts every later value.
     */
    protected CMD17104(Parcel in) {
        typeId = in.readInt();
        action = in.readInt();
        userId = in.readLong();
        userName = in.readString();
        avatar = in.readString();
        // In the stream, the decorates sit between avatar and content. DecorateInfo's class loader
        // lets the parcel find that type while restoring the nested object, and a null written
        // there is read back as null.
        setDecorates(in.readParcelable(DecorateInfo.class.getClassLoader()));
        content = in.readString();
        gouliang = in.readLong();
        backgroundColor = in.readInt();
        showEndAt = in.readLong();
        lockEndAt = in.readLong();
    }

    /**
     * This field order is the parcel's contract with the Parcel constructor, so a new field must
     * go at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeInt(action);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        // The flags are passed on, so the nested decorates object is written under the same rules
        // as this command.
        dest.writeParcelable(getDecorates(), flags);
        dest.writeString(content);
        dest.writeLong(gouliang);
        dest.writeInt(backgroundColor);
        dest.writeLong(showEndAt);
        dest.writeLong(lockEndAt);
    }

    /**
     * 0, because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CMD17104> CREATOR = new Creator<CMD17104>() {
        @Override
        public CMD17104 createFromParcel(Parcel in) {
            return new CMD17104(in);
        }

        @Override
        public CMD17104[] newArray(int size) {
            return new CMD17104[size];
        }
    };
}
