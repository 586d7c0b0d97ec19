/*
 * Models one chat-room message as read from JSON, where Gson renames st, notice_title and
 * notice_content, and passed between Android components as a Parcelable layered on VipBean's own
 * parcel data. Besides plain getters and setters, it rewrites emoji image URLs when sid is
 * nonzero. getContent turns .png into .webp in content, while getStaticContent turns .webp back
 * into .png and derives an underscore-marked file name, which it caches in content2. Both methods
 * write their change back into content, so the stored value depends on which of them was called
 * last.
 */
package com.evmebex.chatroom.entity.msglist;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.VipBean;
import com.evmebex.chatroom.cmd.AtUserBean;
import com.evmebex.chatroom.cmd.ReplyBean;
import com.evmebex.chatroom.cmd.VoiceBean;

import java.util.List;

public class ChatRoomMsgBean extends VipBean implements Parcelable {

    private String uuid;
    private int userId;
    private String userName;
    private int identity;//身份
    private String content;//内容
    /**
     * Set only by getStaticContent and returned from then on; setContent does not clear it, and it
     * travels through the Parcel, so a restored message keeps the derived URL.
     */
    private String content2;//缓存新解析出的内容
    private long roomId;
    private String type;
    private String ut;
    private String avatar;
    /**
     * Any nonzero value turns on the URL rewriting in getContent and getStaticContent; 0 leaves
     * content untouched.
     */
    private int sid;//表情包索引
    private int role;//发言角色
    private int loop;//是否循环播放
    /**
     * Filled from the JSON key "st"; in getStaticContent the value 1 selects the name_.ext form,
     * and every other value selects the _name form.
     */
    @SerializedName("st")
    private int bigEmojiType;//大表情标识
    @SerializedName("gender")
    private int gender;//性别
    @SerializedName("age")
    private int age;//年龄

    private boolean isAt;
    private List<AtUserBean> atUsers;
    private ReplyBean reply;

    private VoiceBean recording;

    @SerializedName("notice_title")
    private String noticeTitle;
    @SerializedName("notice_content")
    private String noticeContent;
    private boolean isPlay;

    public ChatRoomMsgBean() {
    }

    public int getAge() {
        return age;
    }

    public List<AtUserBean> getAtUsers() {
        return atUsers;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBigEmojiType() {
        return bigEmojiType;
    }

    public String getContent() {
        // The rewrite replaces every occurrence and stores the result in content itself, so later
        // reads and the Parcel see the .webp form; for example, with sid 3, ".../e/smile.png"
        // becomes ".../e/smile.webp". Mixed-case forms such as ".Png" are left as they are.
        if (sid != 0) {
            if (!StringUtils.isEmptyOrNullStr(content) && (content.contains(".png") || content.contains(".PNG"))) {
                content = content.replace(".png", ".webp");
                content = content.replace(".PNG", ".webp");
            }
        }
        return content;
    }

    public int getGender() {
        return gender;
    }

    public int getIdentity() {
        return identity;
    }

    public int getLoop() {
        return loop;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public VoiceBean getRecording() {
        return recording;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public int getRole() {
        return role;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSid() {
        return sid;
    }

    public String getStaticContent() {
        // A cached result wins over any later change to content or sid.
        if (content2 != null) {
            return content2;
        }
        // With sid 0, getContent does no rewriting, so this returns content unchanged and leaves
        // content2 null.
        if (sid == 0) {
            return this.getContent();
        }
        // Reverses the getContent rewrite in place, so content reads as .png after this call until
        // getContent is called again.
        if (!StringUtils.isEmptyOrNullStr(content) && (content.contains(".webp") || content.contains(".WEBP"))) {
            content = content.replace(".webp", ".png");
            content = content.replace(".WEBP", ".png");
        }
        // From here on, content must be non-null, and when bigEmojiType is 1 its last segment must
        // contain a dot. The prefix keeps the trailing slash, and the name is everything after the
        // last slash, or the whole string if there is no slash.
        String formatContentUrl = content.substring(0, content.lastIndexOf("/") + 1);
        String formatContentName = content.substring(content.lastIndexOf("/") + 1, content.length());
        if (bigEmojiType == 1) {
            // Inserts an underscore before the extension: ".../e/smile.png" gives
            // ".../e/smile_.png".
            content2 = formatContentUrl + formatContentName.substring(0, formatContentName.lastIndexOf(".")) + "_." + formatContentName.substring(formatContentName.lastIndexOf(".") + 1, formatContentName.length());
        } else {
            // Prefixes the file name with an underscore: ".../e/smile.png" gives
            // ".../e/_smile.png".
            content2 = formatContentUrl + "_" + formatContentName;
        }
        return content2;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUt() {
        return ut;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAt() {
        return isAt;
    }

    /**
     * True only for the exact value 1; any other number, including 2, counts as not looping.
     */
    public boolean isLoop() {
        return loop == 1;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAt(boolean at) {
        isAt = at;
    }

    public void setAtUsers(List<AtUserBean> atUsers) {
        this.atUsers = atUsers;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBigEmojiType(int bigEmojiType) {
        this.bigEmojiType = bigEmojiType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setRecording(VoiceBean recording) {
        this.recording = recording;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    @NonNull
    public String toString() {
        // Reads the fields directly, so content shows whichever of the .png or .webp forms was
        // stored last, and content2 may be null.
        return "ChatRoomMsgBean{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", identity=" + identity +
                ", content='" + content + '\'' +
                ", content2='" + content2 + '\'' +
                ", roomId=" + roomId +
                ", type='" + type + '\'' +
                ", ut='" + ut + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sid=" + sid +
                ", role=" + role +
                ", loop=" + loop +
                ", bigEmojiType=" + bigEmojiType +
                ", gender=" + gender +
                ", age=" + age +
                ", isAt=" + isAt +
                ", atUsers=" + atUsers +
                ", reply=" + reply +
                ", recording=" + recording +
                ", noticeTitle='" + noticeTitle + '\'' +
                ", noticeContent='" + noticeContent + '\'' +
                ", isPlay=" + isPlay +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // VipBean's data goes first, matching super(in) in the Parcel constructor; the rest must
        // stay in the same order as the reads there.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uuid);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.identity);
        dest.writeString(this.content);
        dest.writeString(this.content2);
        dest.writeLong(this.roomId);
        dest.writeString(this.type);
        dest.writeString(this.ut);
        dest.writeString(this.avatar);
        dest.writeInt(this.sid);
        dest.writeInt(this.role);
        dest.writeInt(this.loop);
        dest.writeInt(this.bigEmojiType);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte is read
        // back as true.
        dest.writeByte(this.isAt ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and comes back as null from createTypedArrayList, not
        // as an empty list.
        dest.writeTypedList(this.atUsers);
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
        dest.writeString(this.noticeTitle);
        dest.writeString(this.noticeContent);
        // writeParcelable records each nested object's class name, which is why the matching reads
        // pass the ReplyBean and VoiceBean class loaders.
        dest.writeParcelable(this.reply, flags);
        dest.writeParcelable(this.recording, flags);
    }

    public ChatRoomMsgBean(Parcel in) {
        super(in);
        this.uuid = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.identity = in.readInt();
        this.content = in.readString();
        this.content2 = in.readString();
        this.roomId = in.readLong();
        this.type = in.readString();
        this.ut = in.readString();
        this.avatar = in.readString();
        this.sid = in.readInt();
        this.role = in.readInt();
        this.loop = in.readInt();
        this.bigEmojiType = in.readInt();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.isAt = in.readByte() != 0;
        this.atUsers = in.createTypedArrayList(AtUserBean.CREATOR);
        this.isPlay = in.readByte() != 0;
        this.noticeTitle = in.readString();
        this.noticeContent = in.readString();
        this.reply = in.readParcelable(ReplyBean.class.getClassLoader());
        this.recording = in.readParcelable(VoiceBean.class.getClassLoader());
    }

    public static final Creator<ChatRoomMsgBean> CREATOR = new Creator<ChatRoomMsgBean>() {
        @Override
        public ChatRoomMsgBean createFromParcel(Parcel source) {
            return new ChatRoomMsgBean(source);
        }

        @Override
        public ChatRoomMsgBean[] newArray(int size) {
            return new ChatRoomMsgBean[size];
        }
    };
}
