/*
 * Holds the chat-room sender profile attached to a message, on top of the VIP data inherited from
 * VipBean, and moves it between Android components through a Parcel. Fields are filled by the
 * setters or, in a Gson parse, from JSON keys equal to the field names except where
 * @SerializedName renames them. A Parcel stores values by position and keeps no field names. So
 * writeToParcel and the Parcel constructor must handle the base class first and then every field
 * in one identical order. The at list and the reply are carried by their own Parcelable code.
 */
package com.evmebex.chatroom.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.vip.VipBean;

import java.util.List;

public class ChatRoomUserExt extends VipBean implements Parcelable {
    private String avatar;
    private String gouhao;
    private String username;
    private String tag;
    private String ut;
    private int cr_s_role;
    private long roomId;
    private int sid;//用户 麦位置
    @Deprecated
    private int loop;
    @SerializedName("st")
    private int bigEmojiType;
    @SerializedName("gender")
    private int gender;
    @SerializedName("age")
    private int age;
    private List<AtUserBean> at;
    private ReplyBean reply;

    public int getAge() {
        return age;
    }

    public List<AtUserBean> getAt() {
        return at;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBigEmojiType() {
        return bigEmojiType;
    }

    public int getCr_s_role() {
        return cr_s_role;
    }

    public int getGender() {
        return gender;
    }

    public String getGouhao() {
        return gouhao;
    }

    @Deprecated
    public int getLoop() {
        return loop;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSid() {
        return sid;
    }

    public String getTag() {
        return tag;
    }

    public String getUsername() {
        return username;
    }

    public String getUt() {
        return ut;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAt(List<AtUserBean> at) {
        this.at = at;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBigEmojiType(int bigEmojiType) {
        this.bigEmojiType = bigEmojiType;
    }

    public void setCr_s_role(int cr_s_role) {
        this.cr_s_role = cr_s_role;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    @Deprecated
    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; createFromParcel
     * hands the Parcel to the Parcel constructor, and newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ChatRoomUserExt> CREATOR = new Creator<ChatRoomUserExt>() {
        @Override
        public ChatRoomUserExt createFromParcel(Parcel source) {
            return new ChatRoomUserExt(source);
        }

        @Override
        public ChatRoomUserExt[] newArray(int size) {
            return new ChatRoomUserExt[size];
        }
    };

    /**
     * Lets Gson or calling code create an empty instance before the fields are set one by one.
     */
    public ChatRoomUserExt() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The VipBean fields go first because the Parcel constructor calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.gouhao);
        dest.writeString(this.username);
        dest.writeString(this.tag);
        dest.writeString(this.ut);
        dest.writeInt(this.cr_s_role);
        dest.writeLong(this.roomId);
        dest.writeInt(this.sid);
        dest.writeInt(this.loop);
        dest.writeInt(this.bigEmojiType);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        // A null list is written as length -1, and createTypedArrayList turns that back into null
        // rather than an empty list.
        dest.writeTypedList(this.at);
        // writeParcelable stores the class name before the data, so the reader needs a class
        // loader that can find ReplyBean; a null reply comes back as null.
        dest.writeParcelable(this.reply, flags);
    }

    /**
     * Must read exactly the sequence writeToParcel writes. For example, if a String were added
     * after ut on only one side, cr_s_role would be read from the bytes of that String and every
     * later value would be off.
     */
    public ChatRoomUserExt(Parcel in) {
        super(in);
        this.avatar = in.readString();
        this.gouhao = in.readString();
        this.username = in.readString();
        this.tag = in.readString();
        this.ut = in.readString();
        this.cr_s_role = in.readInt();
        this.roomId = in.readLong();
        this.sid = in.readInt();
        this.loop = in.readInt();
        this.bigEmojiType = in.readInt();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.at = in.createTypedArrayList(AtUserBean.CREATOR);
        this.reply = in.readParcelable(ReplyBean.class.getClassLoader());
    }
}
