/*
 * Represents one entry in a chat room's message list. It has a header (type, room, timestamp,
 * uuid, message id, user extension) plus a set of nullable payload objects, one field per kind of
 * message. msgType doubles as the list item type through MultiItemEntity, which lets a multi-type
 * list adapter choose a view type for each entry. The class is Parcelable: it writes the header
 * and then each payload in a fixed order, which the Parcel constructor reads back position by
 * position. clone produces an independent copy by serializing the bean to JSON and parsing it
 * again.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evmebex.android.compare.FanstemMsg9127;
import com.evmebex.android.compare.FanstemMsg9128;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.chatroom.cmd.ChatRoomUserExt;
import com.evmebex.chatroom.cmd.bean.ChatRoomBuyFansBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCommonScreenMessage;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomInviteJoinFans;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomSurpriseMsgBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomSysNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomUserMsgNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.entity.msglist.ChatRoomFollowRoomBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomOfficialTipsBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomSubscribeRoomBean;

/**
 * Implementing MultiItemEntity lets instances sit directly in a multi-type RecyclerView list
 * without a wrapper. No code here checks that the payload that is set matches msgType.
 */
public class ChatRoomListMsgBean implements Parcelable, MultiItemEntity {

    /**
     * 消息类型
     */
    private int msgType;
    /**
     * 房间id
     */
    private long roomId;
    /**
     * 时间戳
     */
    private long timestamp;
    /**
     * 唯一id
     */
    private String uuid;
    /**
     * 消息id
     */
    private long messageId;
    /**
     * 扩展用户字段
     */
    private ChatRoomUserExt userExt;

    /********消息实体********/
    //官方提示
    private ChatRoomOfficialTipsBean chatRoomOfficialTipsBean;
    //礼物bean
    private ChatRoomReceiveGiftBean chatRoomGiftsBean;
    //话语bean
    private ChatRoomMsgBean chatRoomMsgBean;
    //进出房bean
    private ChatRoomIntoOutBean chatRoomIntoRoomBean;
    /**
     * The unlabelled payload fields follow the same pattern as the labelled ones. Each stays null
     * unless a setter fills it, and each has a fixed slot in both writeToParcel and the Parcel
     * constructor.
     */
    private ChatRoomSubscribeRoomBean chatRoomSubscribeRoomBean;
    private ChatRoomFollowRoomBean chatRoomFollowRoomBean;
    private MatchUserSelectInfo matchUserSelectInfo;
    private ChatRoomBuyFansBean chatRoomBuyFansBean;
    //全频道通知
    private ChatRoomSysNotify chatRoomSysNotify;
    private ChatRoomCritNotify chatRoomCritNotify;
    private ChatRoomUserMsgNotify chatRoomUserMsgNotify;
    private ChatRoomSurpriseMsgBean chatRoomSurpriseMsgBean;
    //红包推送
    private RedPacketPushBean redPacketPushBean;
    private ChatRoomCommonScreenMessage chatRoomCommonScreenMessage;
    private ChatRoomInviteJoinFans chatRoomInviteJoinFans;

    private ChatRoomVodBean chatRoomVodBean;
    private ChatRoomPlayGameSystemNotify chatRoomPlayGameSystemNotify;

    private FanstemMsg9127 fanstemMsg9127;

    private FanstemMsg9128 fanstemMsg9128;

    @Override
    public int getItemType() {
        return msgType;
    }

    /**
     * Returns the same value as getItemType. That one field drives both the message meaning and
     * the list layout.
     */
    public int getMsgType() {
        return msgType;

    }

    public long getRoomId() {
        return roomId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public long getMessageId() {
        return messageId;
    }

    public ChatRoomBuyFansBean getChatRoomBuyFansBean() {
        return chatRoomBuyFansBean;
    }

    public ChatRoomCommonScreenMessage getChatRoomCommonScreenMessage() {
        return chatRoomCommonScreenMessage;
    }

    public ChatRoomCritNotify getChatRoomCritNotify() {
        return chatRoomCritNotify;
    }

    public ChatRoomFollowRoomBean getChatRoomFollowRoomBean() {
        return chatRoomFollowRoomBean;
    }

    public ChatRoomReceiveGiftBean getChatRoomGiftsBean() {
        return chatRoomGiftsBean;
    }

    public ChatRoomIntoOutBean getChatRoomIntoRoomBean() {
        return chatRoomIntoRoomBean;
    }

    public ChatRoomInviteJoinFans getChatRoomInviteJoinFans() {
        return chatRoomInviteJoinFans;
    }

    public ChatRoomMsgBean getChatRoomMsgBean() {
        return chatRoomMsgBean;
    }

    public ChatRoomOfficialTipsBean getChatRoomOfficialTipsBean() {
        return chatRoomOfficialTipsBean;
    }

    public ChatRoomPlayGameSystemNotify getChatRoomPlayGameSystemNotify() {
        return chatRoomPlayGameSystemNotify;
    }

    public ChatRoomSubscribeRoomBean getChatRoomSubscribeRoomBean() {
        return chatRoomSubscribeRoomBean;
    }

    public ChatRoomSurpriseMsgBean getChatRoomSurpriseMsgBean() {
        return chatRoomSurpriseMsgBean;
    }

    public ChatRoomSysNotify getChatRoomSysNotify() {
        return chatRoomSysNotify;
    }

    public ChatRoomUserMsgNotify getChatRoomUserMsgNotify() {
        return chatRoomUserMsgNotify;

    }

    public ChatRoomVodBean getChatRoomVodBean() {
        return chatRoomVodBean;
    }

    public FanstemMsg9127 getFanstemMsg9127() {
        return fanstemMsg9127;
    }

    public FanstemMsg9128 getFanstemMsg9128() {
        return fanstemMsg9128;
    }

    public MatchUserSelectInfo getMatchUserSelectInfo() {
        return matchUserSelectInfo;
    }

    public RedPacketPushBean getRedPacketPushBean() {
        return redPacketPushBean;
    }

    public ChatRoomUserExt getUserExt() {
        return userExt;
    }

    public void setChatRoomBuyFansBean(ChatRoomBuyFansBean chatRoomBuyFansBean) {
        this.chatRoomBuyFansBean = chatRoomBuyFansBean;
    }

    public void setChatRoomCommonScreenMessage(ChatRoomCommonScreenMessage chatRoomCommonScreenMessage) {
        this.chatRoomCommonScreenMessage = chatRoomCommonScreenMessage;
    }

    public void setChatRoomCritNotify(ChatRoomCritNotify chatRoomCritNotify) {
        this.chatRoomCritNotify = chatRoomCritNotify;
    }

    public void setChatRoomFollowRoomBean(ChatRoomFollowRoomBean chatRoomFollowRoomBean) {
        this.chatRoomFollowRoomBean = chatRoomFollowRoomBean;
    }

    public void setChatRoomGiftsBean(ChatRoomReceiveGiftBean chatRoomGiftsBean) {
        this.chatRoomGiftsBean = chatRoomGiftsBean;
    }

    public void setChatRoomIntoRoomBean(ChatRoomIntoOutBean chatRoomIntoRoomBean) {
        this.chatRoomIntoRoomBean = chatRoomIntoRoomBean;
    }

    public void setChatRoomInviteJoinFans(ChatRoomInviteJoinFans chatRoomInviteJoinFans) {
        this.chatRoomInviteJoinFans = chatRoomInviteJoinFans;
    }

    public void setChatRoomMsgBean(ChatRoomMsgBean chatRoomMsgBean) {
        this.chatRoomMsgBean = chatRoomMsgBean;
    }

    public void setChatRoomOfficialTipsBean(ChatRoomOfficialTipsBean chatRoomOfficialTipsBean) {
        this.chatRoomOfficialTipsBean = chatRoomOfficialTipsBean;
    }

    public void setChatRoomPlayGameSystemNotify(ChatRoomPlayGameSystemNotify chatRoomPlayGameSystemNotify) {
        this.chatRoomPlayGameSystemNotify = chatRoomPlayGameSystemNotify;
    }

    public void setChatRoomSubscribeRoomBean(ChatRoomSubscribeRoomBean chatRoomSubscribeRoomBean) {
        this.chatRoomSubscribeRoomBean = chatRoomSubscribeRoomBean;
    }

    public void setChatRoomSurpriseMsgBean(ChatRoomSurpriseMsgBean chatRoomSurpriseMsgBean) {
        this.chatRoomSurpriseMsgBean = chatRoomSurpriseMsgBean;
    }

    public void setChatRoomSysNotify(ChatRoomSysNotify chatRoomSysNotify) {
        this.chatRoomSysNotify = chatRoomSysNotify;
    }

    public void setChatRoomUserMsgNotify(ChatRoomUserMsgNotify chatRoomUserMsgNotify) {
        this.chatRoomUserMsgNotify = chatRoomUserMsgNotify;
    }

    public void setChatRoomVodBean(ChatRoomVodBean chatRoomVodBean) {
        this.chatRoomVodBean = chatRoomVodBean;
    }

    public void setFanstemMsg9127(FanstemMsg9127 fanstemMsg9127) {
        this.fanstemMsg9127 = fanstemMsg9127;
    }

    public void setFanstemMsg9128(FanstemMsg9128 fanstemMsg9128) {
        this.fanstemMsg9128 = fanstemMsg9128;
    }

    public void setMatchUserSelectInfo(MatchUserSelectInfo matchUserSelectInfo) {
        this.matchUserSelectInfo = matchUserSelectInfo;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRedPacketPushBean(RedPacketPushBean redPacketPushBean) {
        this.redPacketPushBean = redPacketPushBean;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserExt(ChatRoomUserExt userExt) {
        this.userExt = userExt;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves every payload null and the numeric header fields 0 until the setters run.
     */
    public ChatRoomListMsgBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header fields come first (msgType, roomId, timestamp, uuid, messageId), then the sub-beans.
        // writeParcelable stores each object's class name before its data. A null field is written
        // as a null name, so unset payloads come back as null after the round trip.
        dest.writeInt(this.msgType);
        dest.writeLong(this.roomId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.uuid);
        dest.writeLong(this.messageId);
        // flags is forwarded unchanged to each nested object, so a write-return-value hint from
        // the caller reaches every payload too.
        dest.writeParcelable(this.userExt, flags);
        dest.writeParcelable(this.chatRoomOfficialTipsBean, flags);
        dest.writeParcelable(this.chatRoomGiftsBean, flags);
        dest.writeParcelable(this.chatRoomMsgBean, flags);
        dest.writeParcelable(this.chatRoomIntoRoomBean, flags);
        dest.writeParcelable(this.chatRoomSubscribeRoomBean, flags);
        dest.writeParcelable(this.chatRoomFollowRoomBean, flags);
        dest.writeParcelable(this.matchUserSelectInfo, flags);
        dest.writeParcelable(this.chatRoomBuyFansBean, flags);
        dest.writeParcelable(this.chatRoomSysNotify, flags);
        dest.writeParcelable(this.chatRoomCritNotify, flags);
        dest.writeParcelable(this.chatRoomUserMsgNotify, flags);
        dest.writeParcelable(this.chatRoomSurpriseMsgBean, flags);
        dest.writeParcelable(this.redPacketPushBean, flags);
        dest.writeParcelable(this.chatRoomCommonScreenMessage, flags);
        dest.writeParcelable(this.chatRoomInviteJoinFans, flags);
        dest.writeParcelable(this.chatRoomVodBean, flags);
        dest.writeParcelable(this.chatRoomPlayGameSystemNotify, flags);
        // A new payload field must be added both here and in the Parcel constructor at the same
        // position, because readParcelable consumes entries strictly in sequence.
        dest.writeParcelable(this.fanstemMsg9127, flags);
        dest.writeParcelable(this.fanstemMsg9128, flags);
    }

    /**
     * Mirrors writeToParcel slot by slot: first msgType, roomId, timestamp, uuid and messageId,
     * then twenty parcelables, which are userExt followed by nineteen payloads.
     */
    public ChatRoomListMsgBean(Parcel in) {
        this.msgType = in.readInt();
        this.roomId = in.readLong();
        this.timestamp = in.readLong();
        this.uuid = in.readString();
        this.messageId = in.readLong();
        // Each read passes the class loader of the declared type. readParcelable uses it to
        // resolve the class name stored in the parcel. A null loader would fall back to the system
        // loader, which cannot find the app's own classes.
        this.userExt = in.readParcelable(ChatRoomUserExt.class.getClassLoader());
        this.chatRoomOfficialTipsBean = in.readParcelable(ChatRoomOfficialTipsBean.class.getClassLoader());
        this.chatRoomGiftsBean = in.readParcelable(ChatRoomReceiveGiftBean.class.getClassLoader());
        this.chatRoomMsgBean = in.readParcelable(ChatRoomMsgBean.class.getClassLoader());
        this.chatRoomIntoRoomBean = in.readParcelable(ChatRoomIntoOutBean.class.getClassLoader());
        this.chatRoomSubscribeRoomBean = in.readParcelable(ChatRoomSubscribeRoomBean.class.getClassLoader());
        this.chatRoomFollowRoomBean = in.readParcelable(ChatRoomFollowRoomBean.class.getClassLoader());
        this.matchUserSelectInfo = in.readParcelable(MatchUserSelectInfo.class.getClassLoader());
        this.chatRoomBuyFansBean = in.readParcelable(ChatRoomBuyFansBean.class.getClassLoader());
        this.chatRoomSysNotify = in.readParcelable(ChatRoomSysNotify.class.getClassLoader());
        this.chatRoomCritNotify = in.readParcelable(ChatRoomCritNotify.class.getClassLoader());
        this.chatRoomUserMsgNotify = in.readParcelable(ChatRoomUserMsgNotify.class.getClassLoader());
        this.chatRoomSurpriseMsgBean = in.readParcelable(ChatRoomSurpriseMsgBean.class.getClassLoader());
        this.redPacketPushBean = in.readParcelable(RedPacketPushBean.class.getClassLoader());
        this.chatRoomCommonScreenMessage = in.readParcelable(ChatRoomCommonScreenMessage.class.getClassLoader());
        this.chatRoomInviteJoinFans = in.readParcelable(ChatRoomInviteJoinFans.class.getClassLoader());
        this.chatRoomVodBean = in.readParcelable(ChatRoomVodBean.class.getClassLoader());
        this.chatRoomPlayGameSystemNotify = in.readParcelable(ChatRoomPlayGameSystemNotify.class.getClassLoader());
        this.fanstemMsg9127 = in.readParcelable(FanstemMsg9127.class.getClassLoader());
        this.fanstemMsg9128 = in.readParcelable(FanstemMsg9128.class.getClassLoader());
    }

    /**
     * Android looks up this field by name when it unmarshals the class, including nested inside
     * other parcels. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ChatRoomListMsgBean> CREATOR = new Creator<ChatRoomListMsgBean>() {
        @Override
        public ChatRoomListMsgBean createFromParcel(Parcel source) {
            return new ChatRoomListMsgBean(source);
        }

        @Override
        public ChatRoomListMsgBean[] newArray(int size) {
            return new ChatRoomListMsgBean[size];
        }
    };

    // deep copy through a JSON round trip
    @NonNull
    @Override
    public ChatRoomListMsgBean clone() {
        // Serializes this bean to a JSON string with one GSON wrapper instance, then parses that
        // text with a second instance into a fresh ChatRoomListMsgBean. Nested payloads therefore
        // become new objects rather than shared references. super.clone is never called, so the
        // class needs no Cloneable marker. Only what the JSON round trip carries reaches the copy.
        return GSON.create().data(GSON.create().json(this)).getSync(ChatRoomListMsgBean.class);
    }
}
