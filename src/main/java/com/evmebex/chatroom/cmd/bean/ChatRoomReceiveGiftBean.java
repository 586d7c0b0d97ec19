/*
 * Models one received chat-room gift event: Gson fills it from server JSON (the SerializedName
 * keys), and Android moves it between components as a Parcelable. It holds sender and receiver
 * identities, their VIP looks, combo and crit display data, and display flags. Two values are
 * derived lazily and cached: the per-user combo map, built from giftCombos, and the VIP plate
 * resources, parsed from their JSON strings. isChangeGiftObject compares two events by their
 * sender/receiver pairing. writeToParcel and the Parcel constructor must handle fields in exactly
 * the same order. clone builds its copy through setters, so a field it does not set keeps its
 * default in the copy.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.utils.JsonUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.AndroidResource;
import com.evmebex.android.vip.VipBean;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends VipBean, whose fan-level and icon properties are reached only through inherited getters
 * and setters; clone copies several of them, while writeToParcel writes only the fields declared
 * here.
 */
public class ChatRoomReceiveGiftBean extends VipBean implements Parcelable {

    public static final int GIFTTYPE_FANS_4_RADIO = 101;
    public static final int GIFTTYPE_GIFT = 1;
    public static final int GIFTTYPE_KNAPSACK = 2;


    private String chatRoomReceiveGiftType;


    private long threadId;
    private long room_id;
    private int game_id;
    private int g_type;
    private String crit_text;   //暴击语
    private String crit_desc;   //暴击描述
    private String crit_gif;
    private int batter_style;
    private boolean hidden_batter;
    /**
     * On parsing, Gson fills this from either "gift_id" or "pg_id"; when it writes JSON, it always
     * uses "gift_id". The id is one of the keys for equals and hashCode.
     */
    @SerializedName(alternate="pg_id", value="gift_id")
    private long gift_id;

    @SerializedName(value = "gift_name")
    private String giftName;

    /**
     * Read from "sender_id" or "s_user_id". isChangeGiftObject treats 0 as an unknown sender and
     * reports a change whenever either side has it.
     */
    @SerializedName(alternate="s_user_id", value="sender_id")
    private long sender_id;
    @SerializedName(alternate="s_user_name", value="sender_name")
    private String sender_name;
    @SerializedName(alternate="s_update_time", value="s_time_stamp")
    private long s_time_stamp;
    private String senderAvatar;
    @SerializedName(value = "sender_vip_level")
    private int senderVipLevel;

    @SerializedName(value = "sender_vip_status")
    private int senderVipStatus;

    @SerializedName(value = "sender_vip_icon")
    private String senderVipIcon;

    @SerializedName(value = "sender_vip_frame")
    private String senderVipFrame;


    /**
     * Raw JSON string as received. getSenderVipPlate parses it into senderVipPlate on first use.
     */
    @SerializedName(value = "sender_vip_plate_android")
    private String senderVipPlateJson;
    /**
     * Has no JSON key, so parsing leaves it null; it is filled by getSenderVipPlate, by its
     * setter, or by unparcelling.
     */
    private AndroidResource senderVipPlate;

    /**
     * Read from "receiver_id" or "r_user_id". For events that are not all-seat, isChangeGiftObject
     * treats 0 as an unknown receiver.
     */
    @SerializedName(alternate="r_user_id", value="receiver_id")
    private long receiver_id;
    @SerializedName(alternate="r_user_name", value="receiver_name")
    private String receiver_name;
    @SerializedName(alternate="r_update_time", value="r_time_stamp")
    private long r_time_stamp;

    @SerializedName(value = "receiver_vip_level")
    private int receiverVipLevel;

    @SerializedName(value = "receiver_vip_status")
    private int receiverVipStatus;

    @SerializedName(value = "receiver_vip_icon")
    private String receiverVipIcon;

    @SerializedName(value = "receiver_vip_frame")
    private String receiverVipFrame;

    /**
     * Raw JSON that getReceiverVipPlate parses into receiverVipPlate on first use. The two fields
     * are kept apart in the same way as the sender pair.
     */
    @SerializedName(value = "receiver_vip_plate_android")
    private String receiverVipPlateJson;
    private AndroidResource receiverVipPlate;

    private int send_role;
    private int recv_role;
    private int combo;
    private String gift_num;
    private int user_gift_level;
    private int remainder;
    private int quotient;
    private int full;
    /**
     * Set apart from full, which has no annotation and is read by isSingleAllSeat. The two are not
     * tied to each other, so each can be true while the other is false.
     */
    private boolean isAllSeat;//是否为全麦礼物
    private boolean isAssembleGift;
    @SerializedName(value = "box_id")
    private int boxId;
    /**
     * Parsed from the "extend" object. clone shares this reference rather than copying it.
     */
    @SerializedName(value = "extend")
    private HeaterPositionExt heaterPositionExt;
    private List<UserInfoBean> receivers;
    /**
     * (友情显示，该字段代表的是总gl)
     */
    @SerializedName("total_gl")
    private int totalGL;

    /**
     * @return Returns the remainder.
     */
    public int getRemainder() {
        return remainder;
    }

    /**
     * @param remainder The remainder to set.
     */
    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    /**
     * @return Returns the quotient.
     */
    public int getQuotient() {
        return quotient;
    }

    /**
     * @param quotient The quotient to set.
     */
    public void setQuotient(int quotient) {
        this.quotient = quotient;
    }

    @SerializedName(value = "box_msg")
    private String boxMsg;

    /**
     * Parsed from the "combos" array. It feeds both getSendToNumbers and the lazily built
     * giftComboMap.
     */
    @SerializedName(value = "combos")
    private GiftCombo[] giftCombos;

    private GiftEntity giftEntity;

    private long receiver_time;
    private UserInfoBean sender;
    private UserInfoBean receiver;
    @SerializedName(value = "favor")
    private String congaiValue;

    /**
     * 礼物数量
     */
    private HashMap<String, Long> giftComboMap;
    private long mid;
    /**
     * 缩放
     */
    @SerializedName(value = "zoom")
    private int zoom;
    /**
     * b暴击数
     */
    private long receiver_combo;
    private boolean hidden_gift_msg;
    private boolean hidden_gift_msg_v2;

    /**
     * 礼物特效播放次数
     */
    @SerializedName(value = "effect_play_count")
    private int effect_play_count;

    public ChatRoomReceiveGiftBean() {
    }

    public String getChatRoomReceiveGiftType() {
        return chatRoomReceiveGiftType;
    }

    public void setChatRoomReceiveGiftType(String chatRoomReceiveGiftType) {
        this.chatRoomReceiveGiftType = chatRoomReceiveGiftType;
    }

    public List<UserInfoBean> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<UserInfoBean> receivers) {
        this.receivers = receivers;
    }

    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    /**
     * Checks only full == 1 and ignores the isAllSeat flag. A bean with full = 1 and isAllSeat =
     * false returns true here and false from isAllSeat().
     */
    public boolean isSingleAllSeat() {
        return this.full == 1;//全麦礼物
    }

    public boolean isAllSeat() {
        return isAllSeat;
    }

    public void setAllSeat(boolean allSeat) {
        isAllSeat = allSeat;
    }

    public boolean isAssembleGift() {
        return isAssembleGift;
    }

    public void setAssembleGift(boolean assembleGift) {
        isAssembleGift = assembleGift;
    }

    /**
     * Returns true when the other event cannot be treated as continuing this one. That happens
     * when the all-seat flag differs, when either sender id is 0, when a non-all-seat side has
     * receiver 0, or when the sender or receiver ids differ. A null argument returns false.
     */
    public boolean isChangeGiftObject(ChatRoomReceiveGiftBean giftBean) {
        if (giftBean == null) return false;
        long ssend_id = giftBean.sender_id;
        long srecv_id = giftBean.receiver_id;
        long csend_id = this.sender_id;
        long crecv_id = this.receiver_id;
        boolean allSeat = giftBean.isAllSeat;
        // A difference in the all-seat flag decides the result before any id is looked at.
        if (!allSeat && this.isAllSeat) {
            //非全麦变全麦
            return true;
        }
        if (allSeat && !this.isAllSeat) {
            //全麦换非全麦
            return true;
        }
        // When both events are all-seat, receiver 0 is allowed, but the receiver ids are still
        // compared in the last clause. For example, senders 5 and 5 with receivers 0 and 0 return
        // false. Non-all-seat events with sender 5 and receivers 7 and 8 return true.
        return ssend_id == 0
                || (!allSeat && srecv_id == 0)
                || csend_id == 0
                || (!this.isAllSeat && crecv_id == 0)
                || (ssend_id != csend_id || srecv_id != crecv_id);
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getG_type() {
        return g_type;
    }

    public void setG_type(int g_type) {
        this.g_type = g_type;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getCrit_text() {
        return crit_text;
    }

    public void setCrit_text(String crit_text) {
        this.crit_text = crit_text;
    }

    public String getCrit_desc() {
        return crit_desc;
    }

    public void setCrit_desc(String crit_desc) {
        this.crit_desc = crit_desc;
    }

    public String getCrit_gif() {
        return crit_gif;
    }

    public void setCrit_gif(String crit_gif) {
        this.crit_gif = crit_gif;
    }

    public int getBatter_style() {
        return batter_style;
    }

    public void setBatter_style(int batter_style) {
        this.batter_style = batter_style;
    }

    public boolean isHidden_batter() {
        return hidden_batter;
    }

    public void setHidden_batter(boolean hidden_batter) {
        this.hidden_batter = hidden_batter;
    }


    public long getGift_id() {
        return gift_id;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }


    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public long getS_time_stamp() {
        return s_time_stamp;
    }

    public void setS_time_stamp(long s_time_stamp) {
        this.s_time_stamp = s_time_stamp;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public long getR_time_stamp() {
        return r_time_stamp;
    }

    public void setR_time_stamp(long r_time_stamp) {
        this.r_time_stamp = r_time_stamp;
    }

    /**
     * Counts every array slot, null entries included. It can therefore be larger than the size of
     * getGiftComboMap, which skips invalid entries.
     */
    public int getSendToNumbers() {
        return giftCombos == null ? 0 : giftCombos.length;
    }

    public int getSend_role() {
        return send_role;
    }

    public void setSend_role(int send_role) {
        this.send_role = send_role;
    }

    public int getRecv_role() {
        return recv_role;
    }

    public void setRecv_role(int recv_role) {
        this.recv_role = recv_role;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public int getUser_gift_level() {
        return user_gift_level;
    }

    public void setUser_gift_level(int user_gift_level) {
        this.user_gift_level = user_gift_level;
    }

    public GiftCombo[] getGiftCombos() {
        return giftCombos;
    }

    /**
     * 转换为存储动画礼物动画的 sender_id and gift_combo
     *
     * @return key = sender_id, value = gift_combo
     */
    public HashMap<String, Long> getGiftComboMap() {
        // Returns the cached map when there is one. A map is cached by setGiftCombos, by an
        // earlier call, or by unparcelling. Gson sets giftCombos by reflection, so after parsing
        // the map is first built here.
        if (this.giftComboMap != null) {
            return this.giftComboMap;
        }
        // With no combos array and nothing cached, the result is null rather than an empty map.
        if (giftCombos == null) {
            return null;
        }
        giftComboMap = new HashMap<String, Long>(10);
        for (GiftCombo combo : giftCombos) {
            // Skips null entries, entries with a null user id, and combo counts of zero or less.
            // When a user id repeats, put keeps the later entry: combos [("a",2),("a",5)] give
            // {a=5}.
            if (combo == null || combo.getUserId() == null || combo.getCombo() <= 0) continue;
            giftComboMap.put(combo.getUserId(), combo.getCombo());
        }
        return giftComboMap;
    }

    /**
     * Unlike the lazy getter, this rebuilds the map at once from the new array, so an earlier
     * cached map never survives a change of combos.
     */
    public void setGiftCombos(GiftCombo[] giftGroups) {
        this.giftCombos = giftGroups;
        // Clearing the map on a null array lets getGiftComboMap return null too, instead of a
        // stale map.
        if (giftGroups == null) {
            giftComboMap = null;
            return;
        }

        giftComboMap = new HashMap<String, Long>(10);
        for (GiftCombo combo : giftGroups) {
            // Uses the same filtering as getGiftComboMap, so both build paths give the same map
            // for the same array.
            if (combo == null || combo.getUserId() == null || combo.getCombo() <= 0) continue;
            giftComboMap.put(combo.getUserId(), combo.getCombo());
        }
    }

    public GiftEntity getGiftEntity() {
        return giftEntity;
    }

    public void setGiftEntity(GiftEntity giftEntity) {
        this.giftEntity = giftEntity;
    }

    public long getReceiver_time() {
        return receiver_time;
    }

    public void setReceiver_time(long receiver_time) {
        this.receiver_time = receiver_time;
    }

    public String getCongaiValue() {
        return congaiValue;
    }

    public void setCongaiValue(String congaiValue) {
        this.congaiValue = congaiValue;
    }

    public UserInfoBean getSender() {
        return sender;
    }

    public void setSender(UserInfoBean sender) {
        this.sender = sender;
    }

    public UserInfoBean getReceiver() {
        return receiver;
    }

    public void setReceiver(UserInfoBean receiver) {
        this.receiver = receiver;
    }

    public String getBoxMsg() {
        return boxMsg;
    }

    public void setBoxMsg(String boxMsg) {
        this.boxMsg = boxMsg;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }


    public HeaterPositionExt getHeaterPositionExt() {
        return heaterPositionExt;
    }

    public void setHeaterPositionExt(HeaterPositionExt heaterPositionExt) {
        this.heaterPositionExt = heaterPositionExt;
    }

    public String getSenderVipIcon() {
        return senderVipIcon;
    }

    public void setSenderVipIcon(String senderVipIcon) {
        this.senderVipIcon = senderVipIcon;
    }

    public int getSenderVipLevel() {
        return senderVipLevel;
    }

    public void setSenderVipLevel(int senderVipLevel) {
        this.senderVipLevel = senderVipLevel;
    }

    public int getSenderVipStatus() {
        return senderVipStatus;
    }

    public void setSenderVipStatus(int senderVipStatus) {
        this.senderVipStatus = senderVipStatus;
    }

    public String getSenderVipFrame() {
        return senderVipFrame;
    }

    public void setSenderVipFrame(String senderVipFrame) {
        this.senderVipFrame = senderVipFrame;
    }

    public String getSenderVipPlateJson() {
        return senderVipPlateJson;
    }

    public void setSenderVipPlateJson(String senderVipPlateJson) {
        this.senderVipPlateJson = senderVipPlateJson;
    }

    /**
     * 首次调用时从 JSON 解析并缓存
     */
    public AndroidResource getSenderVipPlate() {
        // Parses only while the cache is empty. Once a plate is cached, changing
        // senderVipPlateJson through its setter does not reparse it until the plate is set back to
        // null. If parsing yields null, the next call parses again.
        if (senderVipPlateJson != null && senderVipPlate == null) {
            senderVipPlate = new GsonBuilder().create()
                    .fromJson(JsonUtils.getRealJSONString(senderVipPlateJson), AndroidResource.class);
        }
        return senderVipPlate;
    }

    public void setSenderVipPlate(AndroidResource senderVipPlate) {
        this.senderVipPlate = senderVipPlate;
    }

    public String getReceiverVipIcon() {
        return receiverVipIcon;
    }

    public void setReceiverVipIcon(String receiverVipIcon) {
        this.receiverVipIcon = receiverVipIcon;
    }

    public int getReceiverVipLevel() {
        return receiverVipLevel;
    }

    public void setReceiverVipLevel(int receiverVipLevel) {
        this.receiverVipLevel = receiverVipLevel;
    }

    public int getReceiverVipStatus() {
        return receiverVipStatus;
    }

    public void setReceiverVipStatus(int receiverVipStatus) {
        this.receiverVipStatus = receiverVipStatus;
    }

    public String getReceiverVipFrame() {
        return receiverVipFrame;
    }

    public void setReceiverVipFrame(String receiverVipFrame) {
        this.receiverVipFrame = receiverVipFrame;
    }

    public String getReceiverVipPlateJson() {
        return receiverVipPlateJson;
    }

    public void setReceiverVipPlateJson(String receiverVipPlateJson) {
        this.receiverVipPlateJson = receiverVipPlateJson;
    }

    /**
     * 首次调用时从 JSON 解析并缓存
     */
    public AndroidResource getReceiverVipPlate() {
        // Has the same cache rule as getSenderVipPlate, applied to the receiver JSON and plate.
        if (receiverVipPlateJson != null && receiverVipPlate == null) {
            receiverVipPlate = new GsonBuilder().create()
                    .fromJson(JsonUtils.getRealJSONString(receiverVipPlateJson), AndroidResource.class);
        }
        return receiverVipPlate;
    }

    public void setReceiverVipPlate(AndroidResource receiverVipPlate) {
        this.receiverVipPlate = receiverVipPlate;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public long getReceiver_combo() {
        return receiver_combo;
    }

    public void setReceiver_combo(long receiver_combo) {
        this.receiver_combo = receiver_combo;
    }

    public boolean isHidden_gift_msg() {
        return hidden_gift_msg;
    }

    public void setHidden_gift_msg(boolean hidden_gift_msg) {
        this.hidden_gift_msg = hidden_gift_msg;
    }

    public boolean isHidden_gift_msg_v2() {
        return hidden_gift_msg_v2;
    }

    public void setHidden_gift_msg_v2(boolean hidden_gift_msg) {
        this.hidden_gift_msg_v2 = hidden_gift_msg;
    }


    public int getEffect_play_count() {
        return effect_play_count;
    }

    public void setEffect_play_count(int effect_play_count) {
        this.effect_play_count = effect_play_count;
    }

    public int getTotalGL() {
        return totalGL;
    }

    public void setTotalGL(int totalGL) {
        this.totalGL = totalGL;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit room id into an int with the same shift-and-xor as Long.hashCode, then
        // combines the other keys with the usual factor of 31.
        int result = ((int) (room_id ^ (room_id >>> 32)));
        result = 31 * result + ValueOf.toInt(gift_id);
        result = 31 * result + ValueOf.toInt(sender_id);
        result = 31 * result + ValueOf.toInt(receiver_id);
        // gift_num takes no part in the hash. This stays consistent with equals, because beans
        // that are equal there also match on every field hashed here.
        result = 31 * result + (giftEntity != null ? giftEntity.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance is never equal to a plain
        // ChatRoomReceiveGiftBean, even when all key fields match.
        if (o == null || getClass() != o.getClass()) return false;

        ChatRoomReceiveGiftBean that = (ChatRoomReceiveGiftBean) o;

        if (room_id != that.room_id) return false;
        if (gift_id != that.gift_id) return false;
        if (sender_id != that.sender_id) return false;
        if (receiver_id != that.receiver_id) return false;
        // Compares the gift count text without regard to case, so "A10" and "a10" count as the
        // same.
        if (!gift_num.equalsIgnoreCase(that.gift_num)) return false;
        return giftEntity != null ? giftEntity.equals(that.giftEntity) : that.giftEntity == null;

    }

    @Override
    public String toString() {
        // Includes only room id, gift id and combo, so two different events can print the same.
        return "ChatRoomReceiveGiftBean{" +
                "room_id=" + room_id +
                ", gift_id=" + gift_id +
                ", combo=" + combo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must have a matching read at the same position in the Parcel
        // constructor. Adding, removing or reordering a field on only one side shifts every later
        // value.
        dest.writeString(this.chatRoomReceiveGiftType);
        dest.writeLong(this.threadId);
        dest.writeLong(this.room_id);
        dest.writeInt(this.game_id);
        dest.writeInt(this.g_type);
        dest.writeLong(this.gift_id);
        dest.writeString(this.giftName);
        dest.writeLong(this.sender_id);
        dest.writeString(this.sender_name);
        dest.writeString(this.senderAvatar);
        dest.writeInt(this.senderVipLevel);
        dest.writeInt(this.senderVipStatus);
        dest.writeString(this.senderVipIcon);
        dest.writeString(this.senderVipFrame);
        dest.writeString(this.senderVipPlateJson);
        // The cached plate is parcelled next to its JSON string, so a plate already parsed crosses
        // over without being parsed again.
        dest.writeParcelable(this.senderVipPlate, flags);
        dest.writeLong(this.receiver_id);
        dest.writeString(this.receiver_name);
        dest.writeInt(this.receiverVipLevel);
        dest.writeInt(this.receiverVipStatus);
        dest.writeString(this.receiverVipIcon);
        dest.writeString(this.receiverVipFrame);
        dest.writeString(this.receiverVipPlateJson);
        dest.writeParcelable(this.receiverVipPlate, flags);
        dest.writeInt(this.send_role);
        dest.writeInt(this.recv_role);
        dest.writeInt(this.combo);
        dest.writeString(this.gift_num);
        dest.writeInt(this.user_gift_level);
        dest.writeInt(this.remainder);
        dest.writeInt(this.quotient);
        dest.writeInt(this.full);
        // Parcels booleans as a single byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(this.isAllSeat ? (byte) 1 : (byte) 0);
        dest.writeInt(this.boxId);
        dest.writeString(this.boxMsg);
        dest.writeTypedArray(this.giftCombos, flags);
        dest.writeParcelable(this.giftEntity, flags);
        dest.writeLong(this.s_time_stamp);
        dest.writeLong(this.r_time_stamp);
        dest.writeLong(this.receiver_time);
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.congaiValue);
        // Writes the combo map as a whole and does not rebuild it from giftCombos. The receiving
        // side gets the map as it was, including null if it was never built.
        dest.writeSerializable(this.giftComboMap);
        dest.writeLong(this.mid);
        dest.writeByte(this.hidden_batter ? (byte) 1 : (byte) 0);
        dest.writeInt(this.zoom);
        dest.writeString(this.crit_text);
        dest.writeString(this.crit_desc);
        dest.writeString(this.crit_gif);
        dest.writeInt(this.batter_style);
        dest.writeLong(this.receiver_combo);
        dest.writeByte(this.hidden_gift_msg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden_gift_msg_v2 ? (byte) 1 : (byte) 0);
        // Inherited VipBean state is not written here, so any value held only in the superclass is
        // absent from the rebuilt bean.
        dest.writeList(this.receivers);
        dest.writeInt(this.effect_play_count);
        dest.writeInt(this.totalGL);
        dest.writeByte(this.isAssembleGift ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.heaterPositionExt, flags);
    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them. It is reached through
     * CREATOR.
     */
    public ChatRoomReceiveGiftBean(Parcel in) {
        this.chatRoomReceiveGiftType = in.readString();
        this.threadId = in.readLong();
        this.room_id = in.readLong();
        this.game_id = in.readInt();
        this.g_type = in.readInt();
        this.gift_id = in.readLong();
        this.giftName = in.readString();
        this.sender_id = in.readLong();
        this.sender_name = in.readString();
        this.senderAvatar = in.readString();
        this.senderVipLevel = in.readInt();
        this.senderVipStatus = in.readInt();
        this.senderVipIcon = in.readString();
        this.senderVipFrame = in.readString();
        this.senderVipPlateJson = in.readString();
        // Nested parcelables are read with their own class loader so their concrete type can be
        // resolved.
        this.senderVipPlate = in.readParcelable(AndroidResource.class.getClassLoader());
        this.receiver_id = in.readLong();
        this.receiver_name = in.readString();
        this.receiverVipLevel = in.readInt();
        this.receiverVipStatus = in.readInt();
        this.receiverVipIcon = in.readString();
        this.receiverVipFrame = in.readString();
        this.receiverVipPlateJson = in.readString();
        this.receiverVipPlate = in.readParcelable(AndroidResource.class.getClassLoader());
        this.send_role = in.readInt();
        this.recv_role = in.readInt();
        this.combo = in.readInt();
        this.gift_num = in.readString();
        this.user_gift_level = in.readInt();
        this.remainder = in.readInt();
        this.quotient = in.readInt();
        this.full = in.readInt();
        this.isAllSeat = in.readByte() != 0;
        this.boxId = in.readInt();
        this.boxMsg = in.readString();
        // Reads the array through GiftCombo.CREATOR, mirroring writeTypedArray, and sets the field
        // directly, so setGiftCombos does not run here.
        this.giftCombos = in.createTypedArray(GiftCombo.CREATOR);
        this.giftEntity = in.readParcelable(GiftEntity.class.getClassLoader());
        this.s_time_stamp = in.readLong();
        this.r_time_stamp = in.readLong();
        this.receiver_time = in.readLong();
        this.sender = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.receiver = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.congaiValue = in.readString();
        // The cast is unchecked and relies on writeToParcel having written a HashMap<String, Long>
        // or null at this position.
        this.giftComboMap = (HashMap<String, Long>) in.readSerializable();
        this.mid = in.readLong();
        this.hidden_batter = in.readByte() != 0;
        this.zoom = in.readInt();
        this.crit_text = in.readString();
        this.crit_desc = in.readString();
        this.crit_gif = in.readString();
        this.batter_style = in.readInt();
        this.receiver_combo = in.readLong();
        this.hidden_gift_msg = in.readByte() != 0;
        this.hidden_gift_msg_v2 = in.readByte() != 0;
        // The list is created before readList fills it, so receivers is never null after
        // unparcelling, even when null was written.
        this.receivers = new ArrayList<UserInfoBean>();
        in.readList(this.receivers, UserInfoBean.class.getClassLoader());
        this.effect_play_count = in.readInt();
        this.totalGL = in.readInt();
        this.isAssembleGift = in.readByte() != 0;
        this.heaterPositionExt = in.readParcelable(HeaterPositionExt.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild beans and arrays of beans from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<ChatRoomReceiveGiftBean> CREATOR = new Creator<ChatRoomReceiveGiftBean>() {
        @Override
        public ChatRoomReceiveGiftBean createFromParcel(Parcel source) {
            return new ChatRoomReceiveGiftBean(source);
        }

        @Override
        public ChatRoomReceiveGiftBean[] newArray(int size) {
            return new ChatRoomReceiveGiftBean[size];
        }
    };

    @Override
    public ChatRoomReceiveGiftBean clone() {
        // Starts from the no-arg constructor and copies field by field through setters. Fields not
        // set below, such as boxMsg, remainder, quotient and chatRoomReceiveGiftType, stay at
        // their defaults in the copy.
        ChatRoomReceiveGiftBean bean = new ChatRoomReceiveGiftBean();

        bean.setThreadId(threadId);
        bean.setRoom_id(room_id);
        bean.setGift_id(gift_id);
        bean.setGiftName(giftName);
        bean.setSender_id(sender_id);

        bean.setS_time_stamp(s_time_stamp);
        bean.setReceiver_id(receiver_id);
        bean.setR_time_stamp(r_time_stamp);
        bean.setGift_num(gift_num);
        bean.setUser_gift_level(user_gift_level);

        bean.setG_type(g_type);
        bean.setGame_id(game_id);
        bean.setCombo(combo);
        // The copy shares the same combos array, but the setter builds a separate combo map for
        // it.
        bean.setGiftCombos(giftCombos);
        bean.setBoxId(getBoxId());
        bean.setHidden_batter(hidden_batter);

        // giftEntity is the only field replaced by its own clone() result. sender, receiver,
        // receivers and the VIP plates are shared references.
        if (giftEntity != null)
            bean.setGiftEntity(giftEntity.clone());


        bean.setReceiver_time(receiver_time);

        bean.setFull(full);

        bean.setSend_role(send_role);
        bean.setSender_id(sender_id);
        bean.setSenderVipIcon(senderVipIcon);
        bean.setS_time_stamp(s_time_stamp);
        bean.setSender_name(sender_name);
        // Copies the plate cache and its JSON, so the copy can skip parsing a plate that is
        // already parsed.
        bean.setSenderVipPlate(senderVipPlate);
        bean.setSenderVipPlateJson(senderVipPlateJson);
        bean.setSenderVipStatus(senderVipStatus);
        bean.setSenderVipFrame(senderVipFrame);
        bean.setRecv_role(this.getRecv_role());

        bean.setReceiver_id(this.getReceiver_id());
        bean.setReceiverVipIcon(this.getReceiverVipIcon());
        bean.setReceiver_name(receiver_name);
        bean.setReceiverVipPlate(receiverVipPlate);
        bean.setReceiverVipPlateJson(receiverVipPlateJson);
        bean.setReceiverVipStatus(receiverVipStatus);
        bean.setReceiverVipFrame(receiverVipFrame);
        bean.setSender(sender);
        bean.setReceiver(receiver);
        bean.setMid(mid);
        bean.setAllSeat(isAllSeat);
        // These values come from the VipBean superclass through its getters, because writeToParcel
        // does not carry them.
        bean.setFansLevel4ChatRoomRadio(getFansLevel4ChatRoomRadio());
        bean.setFansLevel4ChatRoomFans(getFansLevel4ChatRoomFans());
        bean.setFansIcon4ChatRoomFans(getFansIcon4ChatRoomFans());
        bean.setCbzsIcon4ChatRoomFans(getCbzsIcon4ChatRoomFans());
        bean.setVipcardIcon(getVipcardIcon());
        bean.setDmIcon(getDmIcon());
        bean.setZoom(zoom);

        bean.setCrit_text(crit_text);
        bean.setCrit_desc(crit_desc);
        bean.setCrit_gif(crit_gif);
        bean.setBatter_style(batter_style);
        bean.setReceiver_combo(receiver_combo);
        bean.setHidden_gift_msg(hidden_gift_msg);
        bean.setHidden_gift_msg_v2(hidden_gift_msg_v2);
        bean.setReceivers(receivers);
        bean.setEffect_play_count(effect_play_count);
        bean.setTotalGL(totalGL);
        bean.setAssembleGift(isAssembleGift);
        bean.setHeaterPositionExt(heaterPositionExt);
        return bean;
    }

}
