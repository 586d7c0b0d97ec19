/*
 * Holds the state of one chat room in a single object. Gson fills it from JSON, and Android's
 * Parcel copies it between components. Most fields map to a JSON key through @SerializedName, and
 * fields without that annotation use their own names under Gson's default naming. The Parcel
 * constructor and writeToParcel move every field except chatroom_track, in one fixed order that
 * both must keep field for field. buildModeId and buildRoomModel derive enum values from the
 * nested room's model and fall back to a Nothing constant when it is absent. The CDN accessors
 * translate between a stored int flag and a boolean.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.chatroom.ChatRoom4VideoSeat;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.SeatExt4Match;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.android.chatroom.entity.BarriarBufEntity;
import com.evmebex.android.chatroom.meet.MeetExtBean;
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchGBXDBean;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchProcedureBean;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllin;
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomFMTopicBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomGuide;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderClock;
import com.evmebex.chatroom.constant.game.GameModeId;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.TopicRoomSeatsInfo;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Parcelable so an instance can go into an Intent or Bundle. A Parcel stores values by
 * position only, so the read order in the constructor and the write order in writeToParcel are the
 * contract that must not drift apart.
 */
public class ChatRoomInfo implements Parcelable {
    /**
     * Sole input for buildModeId and buildRoomModel. While it is null, or its room model is null,
     * both methods return their Nothing value instead of throwing.
     */
    private ChatRoomEntity room;
    private int muted;//静音状态
    @SerializedName("audio_profile")
    private int audioProfile;
    @SerializedName("scenario")
    private int scenario;
    /**
     * Read from the JSON key connected, not from the field name. In a parcel it takes one byte, 1
     * for true and 0 for false.
     */
    @SerializedName("connected")
    private boolean socketConnected;//socket 是否连接
    private String thread;
    @SerializedName("date_mode")
    private int dateMode;
    @SerializedName("follow_owner")
    private boolean followOwner;
    /**
     * The five GuardRank lists each travel through the parcel as a typed list and are rebuilt with
     * GuardRank.CREATOR. A null list is written as length -1 and comes back null, while an empty
     * list comes back as an empty ArrayList.
     */
    private List<GuardRank> shyb;
    private List<GuardRank> shzb;
    /**
     * Public, like top3 and shrb, so callers can replace or edit it directly without going through
     * setFsb.
     */
    public List<GuardRank> fsb;
    /**
     * Filled from the JSON key top. This class does not check the list's size, so Gson stores
     * however many entries the JSON holds.
     */
    @SerializedName("top")
    public List<GuardRank> top3;
    @SerializedName("shrb")
    public List<GuardRank> shrb;
    /**
     * seats and seatsExt both rebuild their entries with Seat.CREATOR, but they sit in separate
     * parcel slots and separate JSON keys, and nothing here keeps them in step.
     */
    private List<Seat> seats;
    @SerializedName("nmf_ext")
    private MeetExtBean nmfExt;//房间扩展
    @SerializedName("seats_ext")
    private List<Seat> seatsExt;
    @SerializedName("seatInfo")
    private TopicRoomSeatsInfo seatInfo;
    @SerializedName("seats_mf")
    private List<SeatExt4Match> seatExt4Match;
    /**
     * Stored and parcelled exactly as received. No code in this class compares or increments it.
     */
    @SerializedName("seats_ver")
    private int seatsVersion;
    private String shareurl;
    private String announcement;
    @SerializedName("self")
    private UserInfoBean userInfoBean;//自己的信息
    @SerializedName("batch_gift")
    private ArrayList<BatchGift> batchGift;
    /**
     * When reading, Gson accepts either live_config or liveConfig, and if both appear the later
     * one in the JSON wins. When writing, only live_config is used.
     */
    @SerializedName(value = "live_config", alternate = "liveConfig")
    private LiveConfig liveConfig;
    /**
     * Holds the JSON key plays as a single GameInfoEntity, kept apart from the games list further
     * down even though both use the same type.
     */
    @SerializedName("plays")
    private GameInfoEntity godOrderDatas;
    @SerializedName("mnum")
    private int managerNum;//管理员数量
    @SerializedName("ready_num")
    private int readyNum;//准备人数
    @Expose(serialize = false, deserialize = false)
    private ChatRoom4MatchProcedureBean matchProcedure;//游戏状态
    @Expose(serialize = false, deserialize = false)
    private ChatRoom4MatchGBXDBean matchGBXDBean;
    @Expose(serialize = false, deserialize = false)
    private ChatRoom4MatchQSCGBean matchQSCGBean;
    @Expose(serialize = false, deserialize = false)
    private ChatRoomOrderClock orderClock;
    @Expose(serialize = false, deserialize = false)
    private ChatRoomOrderChanged orderChanged;
    @Expose(serialize = false, deserialize = false)
    private ChatRoomChangeSeatBean changeSeatBean;
    /**
     * No annotation, so with Gson's default naming it maps to the key roomStatus. It is parcelled
     * as an int.
     */
    private int roomStatus;
    @SerializedName("activity_info")
    private ChatRoomActivityInfo activityInfo;//活动信息
    @SerializedName("wedding")
    private WeddingEntity weddingEntity;
    @SerializedName("room_hot")
    private String roomHot4Marry;//结婚 房间火力值
    /**
     * Read and parcelled as a float. No range check is made here, so values below 0 or above 100
     * pass through unchanged.
     */
    @SerializedName("room_hot_percent")
    private float roomHot4Percent4Marry;//结婚 房间火力百分比
    @SerializedName("play_show2")
    private String playTips4Marry;
    @SerializedName("play_url")
    private String playUrl;//播放地址
    /**
     * Marked the same way as the match and order beans. Its exclusion from JSON depends on Expose
     * filtering, while writeToParcel still carries it.
     */
    @Expose(serialize = false, deserialize = false)
    private String publishUrl;//推流地址
    /**
     * Raw int flag. isPublishCDN() treats only 1 as true, so 0, 2 or -1 all read as false.
     * setPublishCDN(boolean) writes only 1 or 0, while setIsPublishCDN(int) stores any value.
     */
    @SerializedName("client_pub_cdn")
    private int isPublishCDN;//推流类型
    /**
     * Same scheme as isPublishCDN: only the value 1 makes isPlayCDN() return true.
     */
    @SerializedName("client_play_cdn")
    private int isPlayCDN;//播放的类型
    @SerializedName("rand_music")
    private String bgMusic4Marry;
    /**
     * Parcelled with writeStringList and read back with createStringArrayList, so a null list
     * stays null and an empty one stays empty.
     */
    private List<String> musics;//结婚 房间内的全部音乐名称
    @SerializedName("room_hot_level")
    private int roomHotLevel4Marry;//结婚 房间火力等级
    @SerializedName("video_seat_data")
    private List<ChatRoom4VideoSeat> videoSeatData;
    @SerializedName("rd")
    private String chatRoomRdNum;
    
    @SerializedName("rank")
    private String chatRoomRank;
    @SerializedName("games")
    private List<GameInfoEntity> games;
    /**
     * No annotation, so Gson uses the key playInfo. The parcel rebuilds it with
     * GamePendantEntity's class loader.
     */
    private GamePendantEntity playInfo;
    @SerializedName("demand")
    private ChatRoomBossRequireBean demand;
    @SerializedName("topic")
    private ChatRoomFMTopicBean topic;
    @SerializedName("exit_tip")
    private String exitTip;
    @SerializedName("allin")
    private ChatRoomAllin allin;
    @SerializedName("novice_guide")
    private ChatRoomGuide guide;
    @SerializedName("im_access")
    private int imAccess;

    /**
     * buffs, user and gaming map to JSON keys equal to their field names and each take one
     * writeParcelable slot.
     */
    private BarriarBufEntity buffs;
    private ChatRoomUserEntity user;
    private ChatRoomGameIng gaming;
    @SerializedName("single_pk_state")
    private int singlePkState;
    @SerializedName("btn_url")
    private String btnUrl;
    /**
     * Kept separately from singlePkState. Each is stored and parcelled on its own, and this class
     * never derives one from the other.
     */
    private int pk_state;//PK状态
    private int screenStatus;
    /**
     * Filled from the JSON key last_open_time and parcelled as a long. This class does no unit
     * conversion or arithmetic on it.
     */
    @SerializedName("last_open_time")
    private long launchedDuration;
    /**
     * Parcelled as a single byte, like the other two booleans.
     */
    @SerializedName("show_vipcard")
    private boolean showVipcard;
    @SerializedName("show_id")
    private String showId;

    @SerializedName("empty_seat_switch")
    private int emptySeatSwitch;//空位状态

    /**
     * No annotation, so Gson uses the key greeter_status.
     */
    private int greeter_status;
    /**
     * With Gson's default handling of Object values, JSON numbers inside this map arrive as Double
     * and nested objects as maps. It has no slot in the parcel, so an instance rebuilt through
     * CREATOR holds null here.
     */
    private Map<String,Object> chatroom_track;//数据统计

    /**
     * pendants and pendantUrl use their field names as JSON keys. pendants is rebuilt from a
     * parcel with PlayChatPendant.CREATOR.
     */
    private List<PlayChatPendant> pendants;
    private String pendantUrl;

    @SerializedName("room_decorates")
    private ChatRoomDecorates roomDecorates;

    /**
     * bossTime and bossOffmicTime are parcelled with writeLong. No unit is applied or checked in
     * this class.
     */
    @SerializedName("boss_time")
    private long bossTime;
    @SerializedName("boss_offmic_time")
    private long bossOffmicTime;


    /**
     * Occupies the last slot of the parcel. A new field added to the parcel is easiest to place
     * after it, in both the constructor and writeToParcel at the same position.
     */
    @SerializedName("join_msg")
    private ChatRoomIntoOutBean joinMsg;

    /**
     * Looks up the mode from the room model's game mode id. Both null checks are needed because a
     * room may lack a model, and an instance from the no-argument constructor has no room at all.
     * The result is computed on each call rather than cached, so setRoom changes it immediately.
     */
    public GameModeId buildModeId() {
        if (room != null && room.getRoomModel() != null) {
            return GameModeId.fromGameId(room.getRoomModel().getGameModeId());
        } else {
            return GameModeId.Nothing;
        }
    }

    /**
     * Follows the same path as buildModeId but converts the model type with
     * RoomModel.fromModelType. It returns RoomModel.Nothing when room or its model is null.
     */
    public RoomModel buildRoomModel() {
        if (room != null && room.getRoomModel() != null) {
            return RoomModel.fromModelType(room.getRoomModel().getModelType());
        } else {
            return RoomModel.Nothing;
        }
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling.
     * createFromParcel hands the parcel to the Parcel constructor, and newArray only allocates an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<ChatRoomInfo> CREATOR = new Parcelable.Creator<ChatRoomInfo>() {
        @Override
        public ChatRoomInfo createFromParcel(Parcel in) {
            return new ChatRoomInfo(in);
        }

        @Override
        public ChatRoomInfo[] newArray(int size) {
            return new ChatRoomInfo[size];
        }
    };

    /**
     * Leaves every field at its Java default: objects null, numbers 0 and booleans false. Gson
     * calls a no-argument constructor like this one when it creates instances.
     */
    public ChatRoomInfo() {
    }

    /**
     * Reads slots in exactly the order writeToParcel writes them, since a Parcel carries no field
     * names. Swapping the reads for muted and audioProfile would silently exchange their values.
     * Reading a String where an int was written misreads every slot after it.
     */
    public ChatRoomInfo(Parcel in) {
        // Each nested object is read with its own class's loader, so the concrete class recorded
        // in the parcel can be resolved. A null written by writeParcelable comes back as null.
        room = in.readParcelable(ChatRoomEntity.class.getClassLoader());
        muted = in.readInt();
        audioProfile = in.readInt();
        scenario = in.readInt();
        // The boolean was stored as one byte, 1 or 0. Comparing it with 0 turns it back into true
        // or false.
        socketConnected = in.readByte() != 0;
        thread = in.readString();
        dateMode = in.readInt();
        followOwner = in.readByte() != 0;
        // createTypedArrayList returns null for a list written as null (length -1) and a new
        // ArrayList otherwise. After a round trip a list is a fresh copy, not the original
        // instance.
        shyb = in.createTypedArrayList(GuardRank.CREATOR);
        shzb = in.createTypedArrayList(GuardRank.CREATOR);
        fsb = in.createTypedArrayList(GuardRank.CREATOR);
        top3 = in.createTypedArrayList(GuardRank.CREATOR);
        shrb = in.createTypedArrayList(GuardRank.CREATOR);
        seats = in.createTypedArrayList(Seat.CREATOR);
        nmfExt = in.readParcelable(MeetExtBean.class.getClassLoader());
        seatsExt = in.createTypedArrayList(Seat.CREATOR);
        seatInfo = in.readParcelable(TopicRoomSeatsInfo.class.getClassLoader());
        seatExt4Match = in.createTypedArrayList(SeatExt4Match.CREATOR);
        seatsVersion = in.readInt();
        shareurl = in.readString();
        announcement = in.readString();
        // Fits the ArrayList-typed field directly because createTypedArrayList returns an
        // ArrayList.
        batchGift = in.createTypedArrayList(BatchGift.CREATOR);
        liveConfig = in.readParcelable(LiveConfig.class.getClassLoader());
        godOrderDatas = in.readParcelable(GameInfoEntity.class.getClassLoader());
        managerNum = in.readInt();
        readyNum = in.readInt();
        matchProcedure = in.readParcelable(ChatRoom4MatchProcedureBean.class.getClassLoader());
        matchGBXDBean = in.readParcelable(ChatRoom4MatchGBXDBean.class.getClassLoader());
        matchQSCGBean = in.readParcelable(ChatRoom4MatchQSCGBean.class.getClassLoader());
        orderClock = in.readParcelable(ChatRoomOrderClock.class.getClassLoader());
        orderChanged = in.readParcelable(ChatRoomOrderChanged.class.getClassLoader());
        changeSeatBean = in.readParcelable(ChatRoomChangeSeatBean.class.getClassLoader());
        roomStatus = in.readInt();
        activityInfo = in.readParcelable(ChatRoomActivityInfo.class.getClassLoader());
        weddingEntity = in.readParcelable(WeddingEntity.class.getClassLoader());
        roomHot4Marry = in.readString();
        // Read with readFloat to match the writeFloat slot. Reading it as an int would shift the
        // following string reads.
        roomHot4Percent4Marry = in.readFloat();
        playTips4Marry = in.readString();
        playUrl = in.readString();
        publishUrl = in.readString();
        isPublishCDN = in.readInt();
        isPlayCDN = in.readInt();
        bgMusic4Marry = in.readString();
        // Pairs with writeStringList, so a null list written there comes back null here.
        musics = in.createStringArrayList();
        roomHotLevel4Marry = in.readInt();
        videoSeatData = in.createTypedArrayList(ChatRoom4VideoSeat.CREATOR);
        chatRoomRdNum = in.readString();
        chatRoomRank = in.readString();
        games = in.createTypedArrayList(GameInfoEntity.CREATOR);
        playInfo = in.readParcelable(GamePendantEntity.class.getClassLoader());
        demand = in.readParcelable(ChatRoomBossRequireBean.class.getClassLoader());
        topic = in.readParcelable(ChatRoomFMTopicBean.class.getClassLoader());
        exitTip = in.readString();
        allin = in.readParcelable(ChatRoomAllin.class.getClassLoader());
        guide = in.readParcelable(ChatRoomGuide.class.getClassLoader());
        imAccess = in.readInt();
        buffs = in.readParcelable(BarriarBufEntity.class.getClassLoader());
        user = in.readParcelable(ChatRoomUserEntity.class.getClassLoader());
        gaming = in.readParcelable(ChatRoomGameIng.class.getClassLoader());
        singlePkState = in.readInt();
        btnUrl = in.readString();
        pk_state = in.readInt();
        pendants = in.createTypedArrayList(PlayChatPendant.CREATOR);
        pendantUrl = in.readString();
        showVipcard = in.readByte() != 0;
        showId = in.readString();
        // Read late because writeToParcel writes userInfoBean after showId, not where the field is
        // declared.
        userInfoBean = in.readParcelable(UserInfoBean.class.getClassLoader());
        greeter_status = in.readInt();
        launchedDuration = in.readLong();
        screenStatus = in.readInt();
        roomDecorates = in.readParcelable(ChatRoomDecorates.class.getClassLoader());
        emptySeatSwitch = in.readInt();
        bossTime = in.readLong();
        bossOffmicTime = in.readLong();
        // Final read. Any slot added after joinMsg in writeToParcel needs a matching read appended
        // here.
        joinMsg = in.readParcelable(ChatRoomIntoOutBean.class.getClassLoader());
    }

    public ChatRoomActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public ChatRoomAllin getAllin() {
        return allin;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public int getAudioProfile() {
        return audioProfile;
    }

    public ArrayList<BatchGift> getBatchGift() {
        return batchGift;
    }

    public String getBgMusic4Marry() {
        return bgMusic4Marry;
    }

    public long getBossOffmicTime() {
        return bossOffmicTime;
    }

    public long getBossTime() {
        return bossTime;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public BarriarBufEntity getBuffs() {
        return buffs;
    }

    public ChatRoomChangeSeatBean getChangeSeatBean() {
        return changeSeatBean;
    }

    public String getChatRoomRank() {
        return chatRoomRank;
    }

    public String getChatRoomRdNum() {
        return chatRoomRdNum;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it are visible through this
     * object.
     */
    public Map<String, Object> getChatroom_track() {
        return chatroom_track;
    }

    public int getDateMode() {
        return dateMode;
    }

    public ChatRoomBossRequireBean getDemand() {
        return demand;
    }

    public int getEmptySeatSwitch() {
        return emptySeatSwitch;
    }

    public String getExitTip() {
        return exitTip;
    }

    /**
     * Returns the same value as isFollowOwner. Both accessors read the one followOwner field.
     */
    public boolean getFollowOwner() {
        return followOwner;
    }

    public List<GuardRank> getFsb() {
        return fsb;
    }

    public List<GameInfoEntity> getGames() {
        return games;
    }

    public ChatRoomGameIng getGaming() {
        return gaming;
    }

    public GameInfoEntity getGodOrderDatas() {
        return godOrderDatas;
    }

    public int getGreeter_status() {
        return greeter_status;
    }

    public ChatRoomGuide getGuide() {
        return guide;
    }

    public int getImAccess() {
        return imAccess;
    }

    /**
     * Returns the raw stored int, which may be a value other than 0 or 1 when setIsPlayCDN or Gson
     * supplied it.
     */
    public int getIsPlayCDN() {
        return isPlayCDN;
    }

    /**
     * Raw counterpart of isPublishCDN(). For example, a stored 2 is returned here as 2 while
     * isPublishCDN() returns false.
     */
    public int getIsPublishCDN() {
        return isPublishCDN;
    }

    public ChatRoomIntoOutBean getJoinMsg() {
        return joinMsg;
    }

    public long getLaunchedDuration() {
        return launchedDuration;
    }

    public LiveConfig getLiveConfig() {
        return liveConfig;
    }

    public int getManagerNum() {
        return managerNum;
    }

    public ChatRoom4MatchGBXDBean getMatchGBXDBean() {
        return matchGBXDBean;
    }

    public ChatRoom4MatchProcedureBean getMatchProcedure() {
        return matchProcedure;
    }

    public ChatRoom4MatchQSCGBean getMatchQSCGBean() {
        return matchQSCGBean;
    }

    public List<String> getMusics() {
        return musics;
    }

    public int getMuted() {
        return muted;
    }

    public MeetExtBean getNmfExt() {
        return nmfExt;
    }

    public ChatRoomOrderChanged getOrderChanged() {
        return orderChanged;
    }

    public ChatRoomOrderClock getOrderClock() {
        return orderClock;
    }

    public String getPendantUrl() {
        return pendantUrl;
    }

    public List<PlayChatPendant> getPendants() {
        return pendants;
    }

    public int getPk_state() {
        return pk_state;
    }

    public GamePendantEntity getPlayInfo() {
        return playInfo;
    }

    public String getPlayTips4Marry() {
        return playTips4Marry;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Holds whatever setPublishUrl stored or the parcel carried. It is filled from JSON only when
     * Gson runs without Expose filtering.
     */
    public String getPublishUrl() {
        return publishUrl;
    }

    public int getReadyNum() {
        return readyNum;
    }

    public ChatRoomEntity getRoom() {
        return room;
    }

    public ChatRoomDecorates getRoomDecorates() {
        return roomDecorates;
    }

    public String getRoomHot4Marry() {
        return roomHot4Marry;
    }

    public float getRoomHot4Percent4Marry() {
        return roomHot4Percent4Marry;
    }

    public int getRoomHotLevel4Marry() {
        return roomHotLevel4Marry;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public int getScenario() {
        return scenario;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public List<SeatExt4Match> getSeatExt4Match() {
        return seatExt4Match;
    }

    public TopicRoomSeatsInfo getSeatInfo() {
        return seatInfo;
    }

    /**
     * Returns the held list itself, not a copy, so edits made through it change this object's
     * seats.
     */
    public List<Seat> getSeats() {
        return seats;
    }

    public List<Seat> getSeatsExt() {
        return seatsExt;
    }

    public int getSeatsVersion() {
        return seatsVersion;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getShowId() {
        return showId;
    }

    public List<GuardRank> getShrb() {
        return shrb;
    }

    public List<GuardRank> getShyb() {
        return shyb;
    }

    public List<GuardRank> getShzb() {
        return shzb;
    }

    public int getSinglePkState() {
        return singlePkState;
    }

    public String getThread() {
        return thread;
    }

    public List<GuardRank> getTop3() {
        return top3;
    }

    public ChatRoomFMTopicBean getTopic() {
        return topic;
    }

    public ChatRoomUserEntity getUser() {
        return user;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public List<ChatRoom4VideoSeat> getVideoSeatData() {
        return videoSeatData;
    }

    public WeddingEntity getWeddingEntity() {
        return weddingEntity;
    }

    /**
     * Returns the same field as getFollowOwner.
     */
    public boolean isFollowOwner() {
        return followOwner;
    }

    /**
     * True only for the exact value 1. For example, stored values 0, 2 and -1 all give false.
     */
    public boolean isPlayCDN() {
        return isPlayCDN == 1;
    }

    /**
     * True only when isPublishCDN holds exactly 1.
     */
    public boolean isPublishCDN() {
        return isPublishCDN == 1;
    }

    public boolean isShowVipcard() {
        return showVipcard;
    }

    public boolean isSocketConnected() {
        return socketConnected;
    }

    public void setActivityInfo(ChatRoomActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setAllin(ChatRoomAllin allin) {
        this.allin = allin;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setAudioProfile(int audioProfile) {
        this.audioProfile = audioProfile;
    }

    public void setBatchGift(ArrayList<BatchGift> batchGift) {
        this.batchGift = batchGift;
    }

    public void setBgMusic4Marry(String bgMusic4Marry) {
        this.bgMusic4Marry = bgMusic4Marry;
    }

    public void setBossOffmicTime(long bossOffmicTime) {
        this.bossOffmicTime = bossOffmicTime;
    }

    public void setBossTime(long bossTime) {
        this.bossTime = bossTime;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setBuffs(BarriarBufEntity buffs) {
        this.buffs = buffs;
    }

    public void setChangeSeatBean(ChatRoomChangeSeatBean changeSeatBean) {
        this.changeSeatBean = changeSeatBean;
    }

    public void setChatRoomRank(String chatRoomRank) {
        this.chatRoomRank = chatRoomRank;
    }

    public void setChatRoomRdNum(String chatRoomRdNum) {
        this.chatRoomRdNum = chatRoomRdNum;
    }

    /**
     * Stores the map reference as given. Note that this value is dropped when the object passes
     * through a parcel.
     */
    public void setChatroom_track(Map<String, Object> chatroom_track) {
        this.chatroom_track = chatroom_track;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    public void setDemand(ChatRoomBossRequireBean demand) {
        this.demand = demand;
    }

    public void setEmptySeatSwitch(int emptySeatSwitch) {
        this.emptySeatSwitch = emptySeatSwitch;
    }

    public void setExitTip(String exitTip) {
        this.exitTip = exitTip;
    }

    public void setFollowOwner(boolean followOwner) {
        this.followOwner = followOwner;
    }

    public void setFsb(List<GuardRank> fsb) {
        this.fsb = fsb;
    }

    public void setGames(List<GameInfoEntity> games) {
        this.games = games;
    }

    public void setGaming(ChatRoomGameIng gaming) {
        this.gaming = gaming;
    }

    public void setGodOrderDatas(GameInfoEntity godOrderDatas) {
        this.godOrderDatas = godOrderDatas;
    }

    public void setGreeter_status(int greeter_status) {
        this.greeter_status = greeter_status;
    }

    public void setGuide(ChatRoomGuide guide) {
        this.guide = guide;
    }

    public void setImAccess(int imAccess) {
        this.imAccess = imAccess;
    }

    /**
     * Accepts any int. After setIsPlayCDN(2), getIsPlayCDN() returns 2 while isPlayCDN() returns
     * false.
     */
    public void setIsPlayCDN(int isPlayCDN) {
        this.isPlayCDN = isPlayCDN;
    }

    /**
     * Stores the value unchecked, so isPublishCDN() is true only if it is exactly 1.
     */
    public void setIsPublishCDN(int isPublishCDN) {
        this.isPublishCDN = isPublishCDN;
    }

    public void setJoinMsg(ChatRoomIntoOutBean joinMsg) {
        this.joinMsg = joinMsg;
    }

    public void setLaunchedDuration(long launchedDuration) {
        this.launchedDuration = launchedDuration;
    }

    public void setLiveConfig(LiveConfig liveConfig) {
        this.liveConfig = liveConfig;
    }

    public void setManagerNum(int managerNum) {
        this.managerNum = managerNum;
    }

    public void setMatchGBXDBean(ChatRoom4MatchGBXDBean matchGBXDBean) {
        this.matchGBXDBean = matchGBXDBean;
    }

    public void setMatchProcedure(ChatRoom4MatchProcedureBean matchProcedure) {
        this.matchProcedure = matchProcedure;
    }

    public void setMatchQSCGBean(ChatRoom4MatchQSCGBean matchQSCGBean) {
        this.matchQSCGBean = matchQSCGBean;
    }

    public void setMusics(List<String> musics) {
        this.musics = musics;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    public void setNmfExt(MeetExtBean nmfExt) {
        this.nmfExt = nmfExt;
    }

    public void setOrderChanged(ChatRoomOrderChanged orderChanged) {
        this.orderChanged = orderChanged;
    }

    public void setOrderClock(ChatRoomOrderClock orderClock) {
        this.orderClock = orderClock;
    }

    public void setPendantUrl(String pendantUrl) {
        this.pendantUrl = pendantUrl;
    }

    public void setPendants(List<PlayChatPendant> pendants) {
        this.pendants = pendants;
    }

    public void setPk_state(int pk_state) {
        this.pk_state = pk_state;
    }

    /**
     * Stores 1 for true and 0 for false. After setPlayCDN(true), isPlayCDN() returns true and
     * getIsPlayCDN() returns 1.
     */
    public void setPlayCDN(boolean playCDN) {
        isPlayCDN = playCDN ? 1 : 0;
    }

    public void setPlayInfo(GamePendantEntity playInfo) {
        this.playInfo = playInfo;
    }

    public void setPlayTips4Marry(String playTips4Marry) {
        this.playTips4Marry = playTips4Marry;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Maps true to 1 and false to 0, so it keeps the flag within the two values isPublishCDN()
     * distinguishes.
     */
    public void setPublishCDN(boolean publishCDN) {
        isPublishCDN = publishCDN ? 1 : 0;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public void setReadyNum(int readyNum) {
        this.readyNum = readyNum;
    }

    /**
     * Changes what buildModeId and buildRoomModel return on their next call. Passing null makes
     * both fall back to Nothing.
     */
    public void setRoom(ChatRoomEntity room) {
        this.room = room;
    }

    public void setRoomDecorates(ChatRoomDecorates roomDecorates) {
        this.roomDecorates = roomDecorates;
    }

    public void setRoomHot4Marry(String roomHot4Marry) {
        this.roomHot4Marry = roomHot4Marry;
    }

    public void setRoomHot4Percent4Marry(float roomHot4Percent4Marry) {
        this.roomHot4Percent4Marry = roomHot4Percent4Marry;
    }

    public void setRoomHotLevel4Marry(int roomHotLevel4Marry) {
        this.roomHotLevel4Marry = roomHotLevel4Marry;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setSeatExt4Match(List<SeatExt4Match> seatExt4Match) {
        this.seatExt4Match = seatExt4Match;
    }

    public void setSeatInfo(TopicRoomSeatsInfo seatInfo) {
        this.seatInfo = seatInfo;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show up
     * here.
     */
    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public void setSeatsExt(List<Seat> seatsExt) {
        this.seatsExt = seatsExt;
    }

    public void setSeatsVersion(int seatsVersion) {
        this.seatsVersion = seatsVersion;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setShowVipcard(boolean showVipcard) {
        this.showVipcard = showVipcard;
    }

    public void setShrb(List<GuardRank> shrb) {
        this.shrb = shrb;
    }

    public void setShyb(List<GuardRank> shyb) {
        this.shyb = shyb;
    }

    public void setShzb(List<GuardRank> shzb) {
        this.shzb = shzb;
    }

    public void setSinglePkState(int singlePkState) {
        this.singlePkState = singlePkState;
    }

    public void setSocketConnected(boolean socketConnected) {
        this.socketConnected = socketConnected;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public void setTop3(List<GuardRank> top3) {
        this.top3 = top3;
    }

    public void setTopic(ChatRoomFMTopicBean topic) {
        this.topic = topic;
    }

    public void setUser(ChatRoomUserEntity user) {
        this.user = user;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public void setVideoSeatData(List<ChatRoom4VideoSeat> videoSeatData) {
        this.videoSeatData = videoSeatData;
    }

    public void setWeddingEntity(WeddingEntity weddingEntity) {
        this.weddingEntity = weddingEntity;
    }

    /**
     * Joins each field's own toString. Null values print as the word null, and string fields are
     * wrapped in single quotes while numbers and objects are not. Nested lists print every
     * element, so large seat or rank lists make the output long.
     */
    @Override
    public String toString() {
        return "ChatRoomInfo{" +
                "room=" + room +
                ", roomDecorates=" + roomDecorates +
                ", muted=" + muted +
                ", audioProfile=" + audioProfile +
                ", scenario=" + scenario +
                ", socketConnected=" + socketConnected +
                ", thread='" + thread + '\'' +
                ", dateMode=" + dateMode +
                ", followOwner=" + followOwner +
                ", shyb=" + shyb +
                ", shzb=" + shzb +
                ", fsb=" + fsb +
                ", top3=" + top3 +
                ", shrb=" + shrb +
                ", seats=" + seats +
                ", nmfExt=" + nmfExt +
                ", seatsExt=" + seatsExt +
                ", seatInfo=" + seatInfo +
                ", seatExt4Match=" + seatExt4Match +
                ", seatsVersion=" + seatsVersion +
                ", shareurl='" + shareurl + '\'' +
                ", announcement='" + announcement + '\'' +
                ", userInfoBean=" + userInfoBean +
                ", batchGift=" + batchGift +
                ", liveConfig=" + liveConfig +
                ", godOrderDatas=" + godOrderDatas +
                ", managerNum=" + managerNum +
                ", readyNum=" + readyNum +
                ", matchProcedure=" + matchProcedure +
                ", matchGBXDBean=" + matchGBXDBean +
                ", matchQSCGBean=" + matchQSCGBean +
                ", orderClock=" + orderClock +
                ", orderChanged=" + orderChanged +
                ", changeSeatBean=" + changeSeatBean +
                ", roomStatus=" + roomStatus +
                ", activityInfo=" + activityInfo +
                ", weddingEntity=" + weddingEntity +
                ", roomHot4Marry='" + roomHot4Marry + '\'' +
                ", roomHot4Percent4Marry=" + roomHot4Percent4Marry +
                ", playTips4Marry='" + playTips4Marry + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", publishUrl='" + publishUrl + '\'' +
                ", isPublishCDN=" + isPublishCDN +
                ", isPlayCDN=" + isPlayCDN +
                ", bgMusic4Marry='" + bgMusic4Marry + '\'' +
                ", musics=" + musics +
                ", roomHotLevel4Marry=" + roomHotLevel4Marry +
                ", videoSeatData=" + videoSeatData +
                ", chatRoomRdNum='" + chatRoomRdNum + '\'' +
                ", chatRoomRank='" + chatRoomRank + '\'' +
                ", games=" + games +
                ", playInfo=" + playInfo +
                ", demand=" + demand +
                ", topic=" + topic +
                ", exitTip='" + exitTip + '\'' +
                ", allin=" + allin +
                ", guide=" + guide +
                ", imAccess=" + imAccess +
                ", buffs=" + buffs +
                ", user=" + user +
                ", gaming=" + gaming +
                ", singlePkState=" + singlePkState +
                ", btnUrl='" + btnUrl + '\'' +
                ", pk_state=" + pk_state +
                ", screenStatus=" + screenStatus +
                ", launchedDuration=" + launchedDuration +
                ", showVipcard=" + showVipcard +
                ", showId='" + showId + '\'' +
                ", emptySeatSwitch=" + emptySeatSwitch +
                ", greeter_status=" + greeter_status +
                ", chatroom_track=" + chatroom_track +
                ", pendants=" + pendants +
                ", pendantUrl='" + pendantUrl + '\'' +
                '}';
    }

    /**
     * Returns 0, declaring that the written parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the slots in the order the Parcel constructor reads them and passes flags on to each
     * nested writeParcelable. Any field added, removed or moved here needs the same change at the
     * same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its content, which lets
        // readParcelable find the class again. A null room writes a null marker.
        dest.writeParcelable(room, flags);
        dest.writeInt(muted);
        dest.writeInt(audioProfile);
        dest.writeInt(scenario);
        // Booleans take one byte each, and the constructor reads them back by comparing with 0.
        dest.writeByte((byte) (socketConnected ? 1 : 0));
        dest.writeString(thread);
        dest.writeInt(dateMode);
        dest.writeByte((byte) (followOwner ? 1 : 0));
        // writeTypedList writes -1 for a null list and otherwise the size followed by each
        // element, which the matching createTypedArrayList call relies on.
        dest.writeTypedList(shyb);
        dest.writeTypedList(shzb);
        dest.writeTypedList(fsb);
        dest.writeTypedList(top3);
        dest.writeTypedList(shrb);
        dest.writeTypedList(seats);
        dest.writeParcelable(nmfExt, flags);
        dest.writeTypedList(seatsExt);
        dest.writeParcelable(seatInfo, flags);
        dest.writeTypedList(seatExt4Match);
        dest.writeInt(seatsVersion);
        dest.writeString(shareurl);
        dest.writeString(announcement);
        // Written as a typed list like the rank and seat lists, so null and empty stay distinct
        // after reading.
        dest.writeTypedList(batchGift);
        dest.writeParcelable(liveConfig, flags);
        dest.writeParcelable(godOrderDatas, flags);
        dest.writeInt(managerNum);
        dest.writeInt(readyNum);
        dest.writeParcelable(matchProcedure, flags);
        dest.writeParcelable(matchGBXDBean, flags);
        dest.writeParcelable(matchQSCGBean, flags);
        dest.writeParcelable(orderClock, flags);
        dest.writeParcelable(orderChanged, flags);
        dest.writeParcelable(changeSeatBean, flags);
        dest.writeInt(roomStatus);
        dest.writeParcelable(activityInfo, flags);
        dest.writeParcelable(weddingEntity, flags);
        dest.writeString(roomHot4Marry);
        dest.writeFloat(roomHot4Percent4Marry);
        dest.writeString(playTips4Marry);
        dest.writeString(playUrl);
        dest.writeString(publishUrl);
        dest.writeInt(isPublishCDN);
        dest.writeInt(isPlayCDN);
        dest.writeString(bgMusic4Marry);
        // writeStringList handles null by writing -1, which createStringArrayList turns back into
        // null.
        dest.writeStringList(musics);
        dest.writeInt(roomHotLevel4Marry);
        dest.writeTypedList(videoSeatData);
        dest.writeString(chatRoomRdNum);
        dest.writeString(chatRoomRank);
        dest.writeTypedList(games);
        dest.writeParcelable(playInfo, flags);
        dest.writeParcelable(demand, flags);
        dest.writeParcelable(topic, flags);
        dest.writeString(exitTip);
        dest.writeParcelable(allin, flags);
        dest.writeParcelable(guide, flags);
        dest.writeInt(imAccess);
        dest.writeParcelable(buffs, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(gaming, flags);
        dest.writeInt(singlePkState);
        dest.writeString(btnUrl);
        dest.writeInt(pk_state);
        dest.writeTypedList(pendants);
        dest.writeString(pendantUrl);
        dest.writeByte((byte) (showVipcard ? 1 : 0));
        dest.writeString(showId);
        // Written here, after showId, rather than at its declaration position. The constructor
        // reads it at the same place.
        dest.writeParcelable(userInfoBean, flags);
        dest.writeInt(greeter_status);
        dest.writeLong(launchedDuration);
        dest.writeInt(screenStatus);
        dest.writeParcelable(roomDecorates, flags);
        dest.writeInt(emptySeatSwitch);
        dest.writeLong(bossTime);
        dest.writeLong(bossOffmicTime);
        // Last slot written. New fields are simplest to append after it, with the matching read
        // added after the joinMsg read in the constructor.
        dest.writeParcelable(joinMsg, flags);
    }

}
