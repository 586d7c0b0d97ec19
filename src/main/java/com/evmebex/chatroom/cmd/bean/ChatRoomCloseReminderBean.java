/*
 * Carries the data shown when a room closes. It holds the room id, a template number stored as
 * chatRoomType, text, several counters kept as strings, a list of ChatRoomUserEntity items named
 * shb, a play time, a force flag and a reason. Gson fills it from JSON, mostly by field name, and
 * the Parcelable methods copy all fourteen fields in one fixed order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.ArrayList;

/**
 * Description : ChatRoomCloseReminderBean ##关闭房间提醒
 */
public class ChatRoomCloseReminderBean implements Parcelable {
    @SerializedName("room_id")
    private long roomId;

    /**
     * The JSON key template is stored as chatRoomType, an int.
     */
    @SerializedName("template")
    private int chatRoomType;

    private String text;

    /**
     * Gson reads either online_num or online_cnt into this field and writes online_num when
     * serializing. If both keys appear, the one parsed last wins.
     */
    @SerializedName(alternate = "online_cnt", value = "online_num")
    private String onlineNum;

    /**
     * These counters are strings, so Gson keeps whatever the payload holds unparsed, and a numeric
     * JSON value arrives in its string form.
     */
    private String sp_users_num;

    private String sub_users_num;

    private String fans_num;

    private String pk_round_num;

    private String pk_won_num;

    private String caz;

    private ArrayList<ChatRoomUserEntity> shb;

    /**
     * play_time uses its field name as the JSON key and is a long.
     */
    private long play_time;

    /**
     * This holds the raw int from is_force; isForceClose() gives the boolean reading.
     */
    @SerializedName("is_force")
    private int isForceClose;

    private String reason;

    public ChatRoomCloseReminderBean(){}

    public String getCaz() {
        return caz;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public String getFans_num() {
        return fans_num;
    }

    public int getIsForceClose() {
        return isForceClose;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public String getPk_round_num() {
        return pk_round_num;
    }

    public String getPk_won_num() {
        return pk_won_num;
    }

    public long getPlay_time() {
        return play_time;
    }

    public String getReason() {
        return reason;
    }

    public long getRoomId() {
        return roomId;
    }

    public ArrayList<ChatRoomUserEntity> getShb() {
        return shb;
    }

    public String getSp_users_num() {
        return sp_users_num;
    }

    public String getSub_users_num() {
        return sub_users_num;
    }

    public String getText() {
        return text;
    }

    /**
     * Only exactly 1 counts as forced, so 0, 2 or -1 all return false. An absent is_force key
     * leaves the default of 0, which also means false.
     */
    public boolean isForceClose(){
        return isForceClose==1;
    }

    public void setCaz(String caz) {
        this.caz = caz;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public void setIsForceClose(int isForceClose) {
        this.isForceClose = isForceClose;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setPk_round_num(String pk_round_num) {
        this.pk_round_num = pk_round_num;
    }

    public void setPk_won_num(String pk_won_num) {
        this.pk_won_num = pk_won_num;
    }

    public void setPlay_time(long play_time) {
        this.play_time = play_time;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setShb(ArrayList<ChatRoomUserEntity> shb) {
        this.shb = shb;
    }

    public void setSp_users_num(String sp_users_num) {
        this.sp_users_num = sp_users_num;
    }

    public void setSub_users_num(String sub_users_num) {
        this.sub_users_num = sub_users_num;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor mirrors this write order one to one. With fourteen fields of
        // mixed long, int and string types, a single misplaced read shifts every later value.
        parcel.writeLong(this.roomId);
        parcel.writeInt(this.chatRoomType);
        parcel.writeString(this.text);
        parcel.writeString(this.onlineNum);
        parcel.writeString(this.sp_users_num);
        parcel.writeString(this.sub_users_num);
        parcel.writeString(this.fans_num);
        parcel.writeString(this.pk_round_num);
        parcel.writeString(this.pk_won_num);
        parcel.writeString(this.caz);
        // shb is written as a typed list without class names and is matched by
        // createTypedArrayList with ChatRoomUserEntity.CREATOR in the constructor; a null list
        // stays null.
        parcel.writeTypedList(this.shb);
        parcel.writeLong(this.play_time);
        parcel.writeInt(this.isForceClose);
        parcel.writeString(this.reason);
    }

    public ChatRoomCloseReminderBean(Parcel parcel){
        this.roomId = parcel.readLong();
        this.chatRoomType = parcel.readInt();
        this.text = parcel.readString();
        this.onlineNum = parcel.readString();
        this.sp_users_num = parcel.readString();
        this.sub_users_num = parcel.readString();
        this.fans_num = parcel.readString();
        this.pk_round_num = parcel.readString();
        this.pk_won_num = parcel.readString();
        this.caz = parcel.readString();
        this.shb = parcel.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.play_time = parcel.readLong();
        this.isForceClose = parcel.readInt();
        this.reason = parcel.readString();
    }

    public static final Creator<ChatRoomCloseReminderBean> CREATOR = new Creator<ChatRoomCloseReminderBean>() {
        @Override
        public ChatRoomCloseReminderBean createFromParcel(Parcel parcel) {
            return new ChatRoomCloseReminderBean(parcel);
        }

        @Override
        public ChatRoomCloseReminderBean[] newArray(int i) {
            return new ChatRoomCloseReminderBean[i];
        }
    };
}
