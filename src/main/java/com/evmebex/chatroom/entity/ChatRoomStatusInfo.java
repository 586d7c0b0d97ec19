/*
 * Holds one chat room's state as filled by Gson from JSON, or built from a ChatRoomEntity through
 * covert, and passed between Android components as a Parcelable. Gson fills the fields by the
 * annotated or declared names, the getters and setters expose them, and buildRoomModel and
 * buildModeId turn the nested RoomModelBean into the RoomModel and GameModeId constants.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and with
 * the same types, because a Parcel carries no field names.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.chatroom.constant.game.GameModeId;
import com.evmebex.chatroom.constant.game.RoomModel;

/**
 * 实现 Parcelable 接口，方便传递
 */
public class ChatRoomStatusInfo implements Parcelable {
    private String t;
    /**
     * Gson reads this from either the "activity_info" or the "ext" key, so both payload shapes
     * fill the same field.
     */
    @SerializedName(value = "activity_info",alternate = {"ext"})
    private ChatRoomActivityInfo activityInfo;
    @SerializedName("n_bg_type")
    private int n_bg_type;
    @SerializedName("n_bg")
    private String n_bg;
    private String title;
    /**
     * Filled from "id" or "room_id"; a payload without either leaves it at 0.
     */
    @SerializedName(value = "id",alternate = {"room_id"})
    private long id;
    private int wType;
    private int template;
    private WeddingEntity wedding;
    private String hid;
    private String fuid;//房管ID
    private ChatRoomGameIng gaming;
    private String floatUrl;
    private String recm_uid;//排麦时房主的uid
    @SerializedName("room_model")
    private RoomModelBean roomModel;
    private String topic;
    @SerializedName("lock_status")
    private int lockStatus;
    private String recommend_id;

    /**
     * Getter and setter for room_level, whose field is declared just below them; it is parcelled
     * after lockStatus.
     */
    public int getRoom_level() {
        return room_level;
    }

    public void setRoom_level(int room_level) {
        this.room_level = room_level;
    }

    private int room_level;

    /**
     * Returns RoomModel.Nothing when no room_model arrived; otherwise the model type from the bean
     * is mapped through RoomModel.fromModelType.
     */
    public RoomModel buildRoomModel() {
        return roomModel != null ? RoomModel.fromModelType(roomModel.getModelType()) : RoomModel.Nothing;
    }

    /**
     * Same null handling as buildRoomModel, but maps the bean's game mode id through
     * GameModeId.fromGameId.
     */
    public GameModeId buildModeId() {
        return roomModel != null ? GameModeId.fromGameId(roomModel.getGameModeId()) : GameModeId.Nothing;
    }

    /**
     * Returns null for null input. Only id, template, title, t, n_bg, n_bg_type, roomModel,
     * lockStatus and room_level are copied. activityInfo, wedding, gaming, hid, fuid, wType,
     * floatUrl, recm_uid, topic and recommend_id stay null or 0 in the result.
     */
    public static ChatRoomStatusInfo covert(ChatRoomEntity info){
        if (info == null) return null;
        ChatRoomStatusInfo cinfo = new ChatRoomStatusInfo();
        cinfo.setId(info.getId());
        cinfo.setTemplate(info.getTemplate());
        cinfo.setTitle(info.getTitle());
        cinfo.setT(info.getT());
        cinfo.setN_bg(info.getN_bg());
        cinfo.setN_bg_type(info.getN_bg_type());
        cinfo.setRoomModel(info.getRoomModel());
        cinfo.setLockStatus(info.getLockStatus());
        cinfo.setRoom_level(info.getRoom_level());
        return cinfo;
    }

    /**
     * Declared explicitly because the Parcel constructor removes Java's implicit default
     * constructor, and covert needs it.
     */
    public ChatRoomStatusInfo() {
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public ChatRoomActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ChatRoomActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public int getN_bg_type() {
        return n_bg_type;
    }

    public void setN_bg_type(int n_bg_type) {
        this.n_bg_type = n_bg_type;
    }

    public String getN_bg() {
        return n_bg;
    }

    public void setN_bg(String n_bg) {
        this.n_bg = n_bg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getwType() {
        return wType;
    }

    public void setwType(int wType) {
        this.wType = wType;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public WeddingEntity getWedding() {
        return wedding;
    }

    public void setWedding(WeddingEntity wedding) {
        this.wedding = wedding;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public ChatRoomGameIng getGaming() {
        return gaming;
    }

    public void setGaming(ChatRoomGameIng gaming) {
        this.gaming = gaming;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public void setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
    }

    public String getRecm_uid() {
        return recm_uid;
    }

    public void setRecm_uid(String recm_uid) {
        this.recm_uid = recm_uid;
    }

    public RoomModelBean getRoomModel() {
        return roomModel;
    }

    public void setRoomModel(RoomModelBean roomModel) {
        this.roomModel = roomModel;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes is the wire format. Any field added here must be read at the
        // same position in ChatRoomStatusInfo(Parcel), or every later read is shifted.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.n_bg);
        dest.writeInt(this.n_bg_type);
        dest.writeString(this.t);
        dest.writeInt(this.template);
        // writeParcelable also handles null values, so an absent activityInfo, wedding, gaming or
        // roomModel comes back as null.
        dest.writeParcelable(this.activityInfo, flags);
        dest.writeParcelable(this.wedding, flags);
        dest.writeString(this.hid);
        dest.writeInt(this.wType);
        dest.writeString(this.fuid);
        dest.writeParcelable(this.gaming, flags);
        dest.writeString(this.floatUrl);
        dest.writeString(this.recm_uid);
        dest.writeParcelable(this.roomModel, flags);
        dest.writeString(this.topic);
        dest.writeInt(this.lockStatus);
        dest.writeInt(this.room_level);
        dest.writeString(this.recommend_id);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. For example, if
     * room_level were read before lockStatus, each would get the other's value.
     */
    public ChatRoomStatusInfo(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.n_bg = in.readString();
        this.n_bg_type = in.readInt();
        this.t = in.readString();
        this.template = in.readInt();
        // The class loader of the nested type is passed so the Parcel can find that class when it
        // rebuilds the object.
        this.activityInfo = in.readParcelable(ChatRoomActivityInfo.class.getClassLoader());
        this.wedding = in.readParcelable(WeddingEntity.class.getClassLoader());
        this.hid = in.readString();
        this.wType = in.readInt();
        this.fuid = in.readString();
        this.gaming = in.readParcelable(ChatRoomGameIng.class.getClassLoader());
        this.floatUrl = in.readString();
        this.recm_uid = in.readString();
        this.roomModel = in.readParcelable(RoomModelBean.class.getClassLoader());
        this.topic = in.readString();
        this.lockStatus = in.readInt();
        this.room_level = in.readInt();
        this.recommend_id = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<ChatRoomStatusInfo> CREATOR = new Creator<ChatRoomStatusInfo>() {
        @Override
        public ChatRoomStatusInfo createFromParcel(Parcel source) {
            return new ChatRoomStatusInfo(source);
        }

        @Override
        public ChatRoomStatusInfo[] newArray(int size) {
            return new ChatRoomStatusInfo[size];
        }
    };
}
