/*
 * Models one chat-room seat and its occupant, as Gson reads it from server JSON, and carries it
 * between Android components as a Parcelable layered on VipBean's own parcel data. Occupant fields
 * (guest, nickname, time, user) sit beside seat decorations: pk value, rank, crown, linked
 * picture, worn gift and the avatar frame (hatUrl, turnGl, turnGltr). The merge methods copy
 * chosen groups of fields from other payloads into this seat. The reset, resetStatus, delete,
 * resetWearGift and resetMatch methods clear chosen groups. All of these return this so calls can
 * be chained, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.chatroom.bean.SeatVcBean;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.VipBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Seat extends VipBean implements Parcelable {

    /**
     * Gson writes the value name and, on reading, accepts either name, so both "s_id" and "id"
     * fill this field; roomId, type, guest and guestNickName follow the same rule.
     */
    @SerializedName(alternate = "id", value = "s_id")
    private String id;
    @SerializedName(alternate = "room_id", value = "r_id")
    private long roomId;
    @SerializedName(alternate = "type", value = "s_type")
    private int type;
    /**
     * Only delete sets this to 1; reset leaves it as it was, so a reset seat keeps its old status.
     */
    private int status;//1走了、0未离开
    @SerializedName("on_full_screen")
    private int onFullScreen;
    @SerializedName("seat_num")
    private int seatNum;//当前位置
    @SerializedName("media_status")
    private int mediaStatus;//是否在视频状态
    @SerializedName("mute")
    private int mute;//麦克风 | 0开麦 1静音
    @SerializedName(alternate = "guest", value = "u_id")
    private long guest;//用户id
    @SerializedName(alternate = "guest_nickname", value = "nickname")
    private String guestNickName;//用户昵称
    @SerializedName("t")
    private String time;//进来的时间
    private String gender;//性别
    private String age;//年龄
    private String avatar;//头像
    @SerializedName("boss_pic")
    private String linkPic;//主播形象
    @SerializedName("boss_id")
    private long linkId;//主播id
    @SerializedName("team")
    private int seatType2;//座位类型 1：阵容1 2：阵容2
    /**
     * With no SerializedName, Gson maps this from a JSON key spelled exactly like the field.
     */
    private int nmf_team;
    @SerializedName("pk")
    private String seatValue;//座位的pk值
    @SerializedName("dec_gift")
    private int wearGiftId;//穿戴的主播礼物id
    @SerializedName("rank")
    private int rank;//排行榜
    @SerializedName("caz")
    private String caz;
    @SerializedName("boss_avatars")
    private List<String> bossAvatars;//游戏头像数组
    @SerializedName("turn_caz")
    @Deprecated
    private String turnCaz;
    @SerializedName("select_status")
    private int checkState;//头像选框的状态
    @SerializedName("select_text")
    private String checkText;//头像选框的显示文本
    @SerializedName("plays")
    private ArrayList<GameInfoEntity> godOrderDatas;//当前的女神拍档信息的集合
    @SerializedName("turn_gl")
    private long turnGl;//头像选框的gl值
    @SerializedName("turn_gl_str")
    private String turnGltr;//头像选框的展示gl值
    @SerializedName("hat_url")
    private String hatUrl;//头像选框的资源
    @SerializedName("crown")
    private int crown;//是否获得金冠 | 0无 1有
    @SerializedName("date_gift_id")
    private int appointmentGiftId;//配麦的礼物id
    @SerializedName("date_duration")
    private int appointmentDuration;//配麦的时长
    @SerializedName("seat_timeout")
    private long appointmentWaitTime;//坑位等待时间
    @SerializedName("cp_heart_num")
    private long cpHeartNum;//cp上榜分数
    /**
     * Read it through getUser, which hides a placeholder user (blank id or "0") by returning null.
     */
    private ChatRoomUserEntity user;//坑位上的用户信息

    @SerializedName("game_status")
    private int gameStatus;

    @SerializedName("game_score")
    private int gameScore; //游戏积分

    @SerializedName("vr")
    private SeatVcBean seatVcBean;

    @SerializedName("relation")
    private SeatRelation relation;

    private String seatDesc;

    private SeatPositionBean seatPositionBean;

    @SerializedName("play_status")
    private String playStatus;

    @SerializedName("vipcard_level")
    private int vipCardLevel;

    @SerializedName("npk")
    private SeatPk seatPk;

    @SerializedName("can_receive")
    private boolean canReceive;

    /**
     * Starts as true, and Gson builds Seat through the no-arg constructor, so a payload without an
     * isSeatVisible key leaves the seat visible.
     */
    private boolean isSeatVisible = true;

    public String getId() {
        return id;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    /** The seat's type (same as getType). */
    public int getSeatType() {
        return type;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    /**
     * Only the value 1 reads as muted; 0 and any other value read as open.
     */
    public boolean isMute() {
        return mute == 1;
    }

    public long getGuest() {
        return guest;
    }

    public String getGuestNickName() {
        return guestNickName;
    }

    public String getTime() {
        return time;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns null, not the stored object, when isNoUser sees no real occupant, so callers need
     * one null check for both a missing and a placeholder user; the field itself stays unchanged.
     */
    public ChatRoomUserEntity getUser() {
        //判空
        if (isNoUser()) {
            return null;
        }
        return user;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getCheckText() {
        return checkText;
    }

    public ArrayList<GameInfoEntity> getGodOrderDatas() {
        return godOrderDatas;
    }

    public long getTurnGl() {
        return turnGl;
    }

    public String getTurnGltr() {
        return turnGltr;
    }

    public String getHatUrl() {
        return hatUrl;
    }

    @Deprecated
    public int getCrown() {
        return crown;
    }

    public int getAppointmentGiftId() {
        return appointmentGiftId;
    }

    public int getAppointmentDuration() {
        return appointmentDuration;
    }

    public List<String> getBossAvatars() {
        return bossAvatars;
    }

    @Deprecated
    public String getTurnCaz() {
        return turnCaz;
    }

    public long getAppointmentWaitTime() {
        return appointmentWaitTime;
    }

    public long getCpHeartNum() {
        return cpHeartNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Deprecated
    public int getStatus() {
        return status;
    }

    public int getRank() {
        return rank;
    }

    public String getSeatValue() {
        return seatValue;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSeatValue(String seatValue) {
        this.seatValue = seatValue;
    }

    @Deprecated
    public void setCrown(int crown) {
        this.crown = crown;
    }

    /**
     * Stores the flag as 1 or 0, the same encoding isHaveCrown reads back.
     */
    public void setCrown(boolean crown) {
        this.crown = crown ? 1 : 0;
    }

    public void setAppointmentGiftId(int appointmentGiftId) {
        this.appointmentGiftId = appointmentGiftId;
    }

    public void setAppointmentDuration(int appointmentDuration) {
        this.appointmentDuration = appointmentDuration;
    }

    public void setBossAvatars(List<String> bossAvatars) {
        this.bossAvatars = bossAvatars;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public long getLinkId() {
        return linkId;
    }

    public String getLinkPic() {
        return linkPic;
    }

    public void setLinkPic(String linkPic) {
        this.linkPic = linkPic;
    }

    public String getCaz() {
        return caz;
    }

    public void setCaz(String caz) {
        this.caz = caz;
    }

    @Deprecated
    public void setTurnCaz(String turnCaz) {
        this.turnCaz = turnCaz;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }

    public void setGodOrderDatas(ArrayList<GameInfoEntity> godOrderDatas) {
        this.godOrderDatas = godOrderDatas;
    }

    public void setTurnGl(long turnGl) {
        this.turnGl = turnGl;
    }

    public void setTurnGltr(String turnGltr) {
        this.turnGltr = turnGltr;
    }

    public void setHatUrl(String hatUrl) {
        this.hatUrl = hatUrl;
    }

    public void setWearGiftId(int wearGiftId) {
        this.wearGiftId = wearGiftId;
    }

    public int getWearGiftId() {
        return wearGiftId;
    }

    public void setAppointmentWaitTime(long appointmentWaitTime) {
        this.appointmentWaitTime = appointmentWaitTime;
    }

    public void setCpHeartNum(long cpHeartNum) {
        this.cpHeartNum = cpHeartNum;
    }

    /**
     * True when user is null, when StringUtils.isEmptyOrNullStr flags its id, or when the id
     * trimmed equals "0"; for example an id of " 0 " counts as no user.
     */
    public boolean isNoUser() {
        return user == null || StringUtils.isEmptyOrNullStr(user.getId()) || "0".equals(user.getId().trim());
    }

    /**
     * Only onFullScreen == 2 counts; getOnFullScreen gives the raw value.
     */
    public boolean isOnFullScreenSeat() {
        return onFullScreen == 2;
    }

    @Deprecated
    public int getOnFullScreen() {
        return onFullScreen;
    }

    public void setOnFullScreen(int onFullScreen) {
        this.onFullScreen = onFullScreen;
    }

    @Deprecated
    public void setGuest(long guest) {
        this.guest = guest;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    /**
     * Only mediaStatus == 2 counts as being in video.
     */
    public boolean isInVideo() {
        return mediaStatus == 2;
    }

    @Deprecated
    public void setGuestNickName(String guestNickName) {
        this.guestNickName = guestNickName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUser(ChatRoomUserEntity user) {
        this.user = user;
    }

    @Deprecated
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Copies seat number, rank, caz (from getCongAiZhi) and the boss avatar list from the video
     * seat. A null argument leaves this seat unchanged.
     */
    public Seat merge(ChatRoom4VideoSeat videoSeat) {
        if (videoSeat == null) {
            return this;
        }
        this.setSeatNum(videoSeat.getSeatNum());
        this.setRank(videoSeat.getRank());
        this.setCaz(videoSeat.getCongAiZhi());
        this.setBossAvatars(videoSeat.getBossAvatars());
        return this;
    }

    /**
     * Copies only pk value, rank, crown, linked picture and worn gift, overwriting even with null
     * or 0; occupant, seat number and avatar frame stay. The crown passes through isHaveCrown, so
     * a source crown of 2 arrives here as 0.
     */
    public Seat merge(Seat seat) {
        if (seat == null) {
            return this;
        }

        this.setSeatValue(seat.getSeatValue());
        this.setRank(seat.getRank());
        this.setCrown(seat.isHaveCrown());
        this.setLinkPic(seat.getLinkPic());
        this.setWearGiftId(seat.getWearGiftId());
        return this;
    }

    /**
     * A wider copy than merge(Seat): the same five fields plus the avatar frame, seat number, boss
     * avatars and caz. bossAvatars is assigned by reference, so both seats then hold the same
     * list, and a change through one shows in the other.
     */
    public Seat mergeOld(Seat seat) {
        if (seat == null) {
            return this;
        }
        this.setSeatValue(seat.getSeatValue());
        this.setRank(seat.getRank());
        this.setCrown(seat.isHaveCrown());
        this.setLinkPic(seat.getLinkPic());
        this.setWearGiftId(seat.getWearGiftId());
        this.setHatUrl(seat.getHatUrl());
        this.setTurnGl(seat.getTurnGl());
        this.setTurnGltr(seat.getTurnGltr());
        this.setSeatNum(seat.getSeatNum());
        this.setBossAvatars(seat.getBossAvatars());
        this.setCaz(seat.getCaz());
        return this;
    }

    /**
     * Copies only the three avatar-frame fields, even when they are null. The ext's id and guest
     * are not compared with this seat, so the caller has to pass the matching one.
     */
    public Seat merge(SeatExt4Match seatExt4Match) {
        if (seatExt4Match == null) {
            return this;
        }
        this.setHatUrl(seatExt4Match.getHatUrl());
        this.setTurnGl(seatExt4Match.getTurnGl());
        this.setTurnGltr(seatExt4Match.getTurnGltr());
        return this;
    }

    /**
     * Clears the occupant and every decoration but keeps id, room, type, status, seat number,
     * mute, media state, gender, age, avatar, caz and boss avatars. The frame falls back to hatUrl
     * "" and turnGltr "0" rather than null, the same values resetStatus and resetMatch use.
     */
    public Seat reset() {
        guest = 0;
        guestNickName = null;
        time = null;
        user = null;
        seatValue = null;
        rank = 0;
        crown = 0;
        linkPic = null;
        wearGiftId = 0;
        hatUrl = "";
        turnGl = 0;//头像选框的gl值
        turnGltr = "0";
        return this;
    }

    /**
     * Same decoration clearing as reset, but the occupant (guest, nickname, time, user) stays.
     */
    public Seat resetStatus() {
        seatValue = null;
        rank = 0;
        crown = 0;
        linkPic = null;
        wearGiftId = 0;
        hatUrl = "";
        turnGl = 0;//头像选框的gl值
        turnGltr = "0";
        return this;
    }

    /**
     * Marks the seat as left (status 1) and drops the occupant, but unlike reset keeps pk value,
     * rank, crown, worn gift and frame.
     */
    public Seat delete() {
        status = 1;
        guest = 0;
        guestNickName = null;
        time = null;
        user = null;
        return this;
    }

    public Seat resetWearGift() {
        wearGiftId = 0;
        return this;
    }

    /**
     * Clears only the avatar-frame fields, to the same "", 0 and "0" values that reset uses.
     */
    public Seat resetMatch() {
        hatUrl = "";
        turnGl = 0;//头像选框的gl值
        turnGltr = "0";
        return this;
    }

    /**
     * Compares only seat number, status, guest, id, nickname and avatar; rank, decorations and
     * user are ignored. The getClass test means a subclass instance never matches a plain Seat.
     * Since equals is not overridden, hash-based collections still compare by identity.
     */
    public boolean equalMahjong(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Seat seat = (Seat) o;
        return seatNum == seat.seatNum &&
                status == seat.status &&
                guest == seat.guest &&
                Objects.equals(id, seat.id) &&
                Objects.equals(guestNickName, seat.guestNickName) &&
                Objects.equals(avatar, seat.avatar);
    }

    public boolean isHaveCrown() {
        return crown == 1;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getGameScore() {
        return gameScore;
    }

    public void setGameScore(int gameScore) {
        this.gameScore = gameScore;
    }

    public SeatVcBean getSeatVcBean() {
        return seatVcBean;
    }

    public void setSeatVcBean(SeatVcBean seatVcBean) {
        this.seatVcBean = seatVcBean;
    }

    public int getNmf_team() {
        return nmf_team;
    }

    public void setNmf_team(int nmf_team) {
        this.nmf_team = nmf_team;
    }

    public int getSeatType2() {
        return seatType2;
    }

    public void setSeatType2(int seatType2) {
        this.seatType2 = seatType2;
    }

    public SeatRelation getRelation() {
        return relation;
    }

    public void setRelation(SeatRelation relation) {
        this.relation = relation;
    }

    public String getSeatDesc() {
        return seatDesc;
    }

    public void setSeatDesc(String seatDesc) {
        this.seatDesc = seatDesc;
    }

    public boolean isSeatVisible() {
        return isSeatVisible;
    }

    public void setSeatVisible(boolean seatVisible) {
        isSeatVisible = seatVisible;
    }

    public SeatPositionBean getSeatPositionBean() {
        return seatPositionBean;
    }

    public void setSeatPositionBean(SeatPositionBean seatPositionBean) {
        this.seatPositionBean = seatPositionBean;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public int getVipCardLevel() {
        return vipCardLevel;
    }

    public void setVipCardLevel(int vipCardLevel) {
        this.vipCardLevel = vipCardLevel;
    }

    public SeatPk getSeatPk() {
        return seatPk;
    }

    public void setSeatPk(SeatPk seatPk) {
        this.seatPk = seatPk;
    }

    public boolean isCanReceive() {
        return canReceive;
    }

    public void setCanReceive(boolean canReceive) {
        this.canReceive = canReceive;
    }

    /**
     * Gives Gson a constructor to call, so field initialisers such as isSeatVisible = true run.
     */
    public Seat() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes VipBean's data first, then each field in a fixed order that the Parcel constructor
     * reads back one for one. Adding, removing or moving a field on one side only shifts every
     * later read. Booleans go out as a byte 1 or 0, and the transient selected flag is not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeLong(this.roomId);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.onFullScreen);
        dest.writeInt(this.seatNum);
        dest.writeInt(this.mediaStatus);
        dest.writeInt(this.mute);
        dest.writeLong(this.guest);
        dest.writeString(this.guestNickName);
        dest.writeString(this.time);
        dest.writeString(this.gender);
        dest.writeString(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.linkPic);
        dest.writeLong(this.linkId);
        dest.writeInt(this.seatType2);
        dest.writeInt(this.nmf_team);
        dest.writeString(this.seatValue);
        dest.writeInt(this.wearGiftId);
        dest.writeInt(this.rank);
        dest.writeString(this.caz);
        // writeStringList and writeTypedList also accept null lists, which createStringArrayList
        // and createTypedArrayList read back as null.
        dest.writeStringList(this.bossAvatars);
        dest.writeString(this.turnCaz);
        dest.writeInt(this.checkState);
        dest.writeString(this.checkText);
        dest.writeTypedList(this.godOrderDatas);
        dest.writeLong(this.turnGl);
        dest.writeString(this.turnGltr);
        dest.writeString(this.hatUrl);
        dest.writeInt(this.crown);
        dest.writeInt(this.appointmentGiftId);
        dest.writeInt(this.appointmentDuration);
        dest.writeLong(this.appointmentWaitTime);
        dest.writeLong(this.cpHeartNum);
        // writeParcelable records the concrete class, so readParcelable can rebuild it with the
        // class loader passed on the read side.
        dest.writeParcelable(this.user, flags);
        dest.writeByte(this.isSeatVisible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gameStatus);
        dest.writeInt(this.gameScore);
        dest.writeParcelable(this.seatVcBean, flags);
        dest.writeParcelable(this.relation, flags);
        dest.writeString(this.seatDesc);
        dest.writeParcelable(this.seatPositionBean, flags);
        dest.writeString(this.playStatus);
        dest.writeInt(this.vipCardLevel);
        dest.writeParcelable(this.seatPk, flags);
        dest.writeByte(this.canReceive ? (byte) 1 : (byte) 0);
    }

    /**
     * super(in) must run first to consume VipBean's part, mirroring the super.writeToParcel call.
     * Every read below must match the type and position of its write. A seat rebuilt here starts
     * with selected false.
     */
    public Seat(Parcel in) {
        super(in);
        this.id = in.readString();
        this.roomId = in.readLong();
        this.type = in.readInt();
        this.status = in.readInt();
        this.onFullScreen = in.readInt();
        this.seatNum = in.readInt();
        this.mediaStatus = in.readInt();
        this.mute = in.readInt();
        this.guest = in.readLong();
        this.guestNickName = in.readString();
        this.time = in.readString();
        this.gender = in.readString();
        this.age = in.readString();
        this.avatar = in.readString();
        this.linkPic = in.readString();
        this.linkId = in.readLong();
        this.seatType2 = in.readInt();
        this.nmf_team = in.readInt();
        this.seatValue = in.readString();
        this.wearGiftId = in.readInt();
        this.rank = in.readInt();
        this.caz = in.readString();
        this.bossAvatars = in.createStringArrayList();
        this.turnCaz = in.readString();
        this.checkState = in.readInt();
        this.checkText = in.readString();
        // Rebuilds each element written by writeTypedList through GameInfoEntity.CREATOR.
        this.godOrderDatas = in.createTypedArrayList(GameInfoEntity.CREATOR);
        this.turnGl = in.readLong();
        this.turnGltr = in.readString();
        this.hatUrl = in.readString();
        this.crown = in.readInt();
        this.appointmentGiftId = in.readInt();
        this.appointmentDuration = in.readInt();
        this.appointmentWaitTime = in.readLong();
        this.cpHeartNum = in.readLong();
        this.user = in.readParcelable(ChatRoomUserEntity.class.getClassLoader());
        // Any non-zero byte reads as true.
        this.isSeatVisible = in.readByte() != 0;
        this.gameStatus = in.readInt();
        this.gameScore = in.readInt();
        this.seatVcBean = in.readParcelable(SeatVcBean.class.getClassLoader());
        this.relation = in.readParcelable(SeatRelation.class.getClassLoader());
        this.seatDesc = in.readString();
        this.seatPositionBean = in.readParcelable(SeatPositionBean.class.getClassLoader());
        this.playStatus = in.readString();
        this.vipCardLevel = in.readInt();
        this.seatPk = in.readParcelable(SeatPk.class.getClassLoader());
        this.canReceive = in.readByte() != 0;
    }

    /**
     * Lets the Android framework rebuild single Seat objects and arrays from a Parcel.
     */
    public static final Creator<Seat> CREATOR = new Creator<Seat>() {
        @Override
        public Seat createFromParcel(Parcel source) {
            return new Seat(source);
        }

        @Override
        public Seat[] newArray(int size) {
            return new Seat[size];
        }
    };

    /** picked on screen (the mahjong seat picker); not sent or saved */
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
