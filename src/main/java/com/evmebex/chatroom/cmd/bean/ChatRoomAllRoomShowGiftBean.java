/*
 * Describes one gift broadcast event: the room it belongs to, the room where the gift was given
 * and its template, the gift and box ids, sender and receiver names and avatars, combo and region
 * values, three free texts, an optional assembled gift, styled content as a list of HighLight
 * entries, and a background image. Gson fills most fields from snake_case keys, while the
 * un-annotated ones use their field names as keys. The Parcelable path copies every field except
 * the transient entity, in one fixed order that writeToParcel and the Parcel constructor must
 * share.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.allroomshow.AssembleGiftBean;
import com.evmebex.android.main.entity.HeadlineEntity;

import java.util.List;

public class ChatRoomAllRoomShowGiftBean implements Parcelable {

    /**
     * Mapped from room_id. The separate gift_room_id key lands in giftRoomID, so the two ids are
     * stored independently.
     */
    @SerializedName("room_id")
    private long roomID;
    @SerializedName("room_name")
    private String roomName;
    @SerializedName("gift_room_id")
    private long giftRoomID;
    @SerializedName("gift_room_name")
    private String giftRoomName;
    /**
     * The JSON key is template, not a name matching the field, so changing this annotation would
     * stop Gson from filling the field.
     */
    @SerializedName("template")
    private int giftRoomTemplate;
    @SerializedName("gift_id")
    private int giftID;
    @SerializedName("sender_id")
    private long senderID;
    @SerializedName("sender_name")
    private String senderName;
    /**
     * senderAvatar, combo, region, receiverTime, curLiveId, msgType, assembleGiftBean, content and
     * content_style carry no annotation, so Gson matches them by their exact Java field names.
     * Renaming any of them changes the JSON key it reads.
     */
    private String senderAvatar;
    @SerializedName("receiver_name")
    private String receiverName;
    @SerializedName("receiver_avatar")
    private String receiverAvatar;
    private int combo;
    private int region;
    private long receiverTime;
    private long curLiveId;
    /**
     * The three free-text fields map to the generic keys text1, text2 and text3 rather than to
     * names matching the fields.
     */
    @SerializedName("text1")
    private String title4Marry;
    @SerializedName("text2")
    private String text4Marry;
    @SerializedName("text3")
    private String streamerContent;
    /**
     * Marked transient, so Gson neither reads nor writes it, and writeToParcel skips it. A bean
     * rebuilt from JSON or from a Parcel has this field null until setEntity is called.
     */
    private transient HeadlineEntity entity;
    private int msgType;
    @SerializedName("box_id")
    private int boxId;
    private AssembleGiftBean assembleGiftBean;
    private String content;
    private List<HighLight> content_style;
    @SerializedName("back_img_url")
    private String backImgUrl;

    public ChatRoomAllRoomShowGiftBean() { }


    public AssembleGiftBean getAssembleGiftBean() {
        return assembleGiftBean;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public int getBoxId() {
        return boxId;
    }

    public int getCombo() {
        return combo;
    }

    public String getContent() {
        return content;
    }

    public List<HighLight> getContent_style() {
        return content_style;
    }

    public long getCurLiveId() {
        return curLiveId;
    }

    /**
     * Returns the transient entity, which is set only through setEntity on this same instance.
     */
    public HeadlineEntity getEntity() {
        return entity;
    }

    public int getGiftID() {
        return giftID;
    }

    public long getGiftRoomID() {
        return giftRoomID;
    }

    public String getGiftRoomName() {
        return giftRoomName;
    }

    public int getGiftRoomTemplate() {
        return giftRoomTemplate;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public long getReceiverTime() {
        return receiverTime;
    }

    public int getRegion() {
        return region;
    }

    public long getRoomID() {
        return roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public long getSenderID() {
        return senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getStreamerContent() {
        return streamerContent;
    }

    public String getText4Marry() {
        return text4Marry;
    }

    public String getTitle4Marry() {
        return title4Marry;
    }

    public void setAssembleGiftBean(AssembleGiftBean assembleGiftBean) {
        this.assembleGiftBean = assembleGiftBean;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_style(List<HighLight> content_style) {
        this.content_style = content_style;
    }

    public void setCurLiveId(long curLiveId) {
        this.curLiveId = curLiveId;
    }

    public void setEntity(HeadlineEntity entity) {
        this.entity = entity;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public void setGiftRoomID(long giftRoomID) {
        this.giftRoomID = giftRoomID;
    }

    public void setGiftRoomName(String giftRoomName) {
        this.giftRoomName = giftRoomName;
    }

    public void setGiftRoomTemplate(int giftRoomTemplate) {
        this.giftRoomTemplate = giftRoomTemplate;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverTime(long receiverTime) {
        this.receiverTime = receiverTime;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderID(long senderID) {
        this.senderID = senderID;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setStreamerContent(String streamerContent) {
        this.streamerContent = streamerContent;
    }

    public void setText4Marry(String text4Marry) {
        this.text4Marry = text4Marry;
    }

    public void setTitle4Marry(String title4Marry) {
        this.title4Marry = title4Marry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomID);
        dest.writeString(this.roomName);
        dest.writeLong(this.giftRoomID);
        dest.writeString(this.giftRoomName);
        dest.writeInt(this.giftRoomTemplate);
        dest.writeInt(this.giftID);
        dest.writeLong(this.senderID);
        dest.writeString(this.senderName);
        dest.writeString(this.senderAvatar);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverAvatar);
        dest.writeInt(this.combo);
        dest.writeInt(this.region);
        dest.writeLong(this.receiverTime);
        dest.writeLong(this.curLiveId);
        dest.writeString(this.title4Marry);
        dest.writeString(this.text4Marry);
        dest.writeString(this.streamerContent);
        dest.writeInt(this.msgType);
        dest.writeInt(this.boxId);
        // The nested bean is written together with its class name via writeParcelable, so reading
        // it needs a class loader that can find AssembleGiftBean. A null value is written as a
        // marker and read back as null.
        dest.writeParcelable(this.assembleGiftBean, flags);
        dest.writeString(this.content);
        // The HighLight list is written as a typed list so that it can be rebuilt with
        // HighLight.CREATOR. It must stay between content and backImgUrl to match the read order.
        dest.writeTypedList(this.content_style);
        dest.writeString(this.backImgUrl);
    }

    /**
     * Reads the 24 values in the exact order writeToParcel wrote them. Longs, strings and ints
     * carry no tags in a Parcel, so one read out of place shifts every later field.
     */
    public ChatRoomAllRoomShowGiftBean(Parcel in) {
        this.roomID = in.readLong();
        this.roomName = in.readString();
        this.giftRoomID = in.readLong();
        this.giftRoomName = in.readString();
        this.giftRoomTemplate = in.readInt();
        this.giftID = in.readInt();
        this.senderID = in.readLong();
        this.senderName = in.readString();
        this.senderAvatar = in.readString();
        this.receiverName = in.readString();
        this.receiverAvatar = in.readString();
        this.combo = in.readInt();
        this.region = in.readInt();
        this.receiverTime = in.readLong();
        this.curLiveId = in.readLong();
        this.title4Marry = in.readString();
        this.text4Marry = in.readString();
        this.streamerContent = in.readString();
        this.msgType = in.readInt();
        this.boxId = in.readInt();
        // Passing AssembleGiftBean's class loader lets the Parcel resolve the stored class name
        // back to AssembleGiftBean.
        this.assembleGiftBean = in.readParcelable(AssembleGiftBean.class.getClassLoader());
        this.content = in.readString();
        this.content_style = in.createTypedArrayList(HighLight.CREATOR);
        this.backImgUrl = in.readString();
    }

    /**
     * createFromParcel rebuilds through the Parcel constructor above, so the result has a null
     * entity.
     */
    public static final Parcelable.Creator<ChatRoomAllRoomShowGiftBean> CREATOR = new Parcelable.Creator<ChatRoomAllRoomShowGiftBean>() {
        @Override
        public ChatRoomAllRoomShowGiftBean createFromParcel(Parcel source) {
            return new ChatRoomAllRoomShowGiftBean(source);
        }

        @Override
        public ChatRoomAllRoomShowGiftBean[] newArray(int size) {
            return new ChatRoomAllRoomShowGiftBean[size];
        }
    };
}
