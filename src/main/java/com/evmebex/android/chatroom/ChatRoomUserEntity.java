/*
 * Holds one chat-room user's profile, seat and permission data, filled by Gson from server JSON
 * and passed between Android components as a Parcelable. Gson maps JSON keys to fields through the
 * SerializedName annotations. writeToParcel and the Parcel constructor copy the fields in one
 * fixed order, after the VipBean part. Identity rests on id alone through equals and hashCode, so
 * hash-based sets and list lookups treat two objects with the same id as one user. A static shared
 * instance, built by getAllSeatInstance and dropped by clearAllSeatInstance, stands for an
 * all-seats entry whose isAllGift flag is true.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.vip.VipBean;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomUserEntity extends VipBean implements Parcelable {

    /**
     * Gson fills id from whichever of id, user_id, userID or u_id appears in the JSON, and writes
     * it back out under the key id.
     */
    @SerializedName(alternate = {"user_id", "userID", "u_id"}, value = "id")
    private String id;
    private String gouhao;
    /**
     * Gson accepts nickName, username or nickname as the JSON key; serialized output uses
     * nickName.
     */
    @SerializedName(alternate = {"username", "nickname"}, value = "nickName")
    private String nickName;
    private String gender, age;
    private String avatar;
    /**
     * The transient keyword keeps this out of Gson's JSON mapping, and writeToParcel does not
     * write it either. It is client-only state that comes back as false after a parcel round trip;
     * allSeatsCount and clientSeatNum below behave the same way and return as 0.
     */
    private transient boolean isChoice;
    private transient int allSeatsCount;
    private String t;
    private ArrayList<String> play;
    private ArrayList<GameInfoEntity> plays;
    private int role; //1:房主 2:管理  0：普通用户
    private int clickrole;// 1：房主 2（管理）3：座上，4：不是座上     说话用
    private int mute;
    private int applySeatStatus;
    private int black;
    private int follow;
    @SerializedName(value = "desc")
    private String desc;
    private boolean soundOff;
    private String shz, caz, zf, rd;
    private String[] shb;//hats are headwears
    private int subcribed;//whether subscribed this user ,0,not subscribe it / 1 , already subscribed
    private boolean isAllGift;
    private String date;
    /**
     * The snake-case JSON keys rank_visible and room_visible map onto these camel-case fields.
     */
    @SerializedName("rank_visible")
    private int rankVisible;
    @SerializedName("room_visible")
    private int roomVisible;
    private int seatNum;
    private transient int clientSeatNum;
    /**
     * Backs both isSelect/setSelect and isSelected/setSelected, so either pair reads and writes
     * this same flag.
     */
    private boolean select = false;
    private boolean hostAndCompare = false;
    private String seatDesc;
    private int partyId;
    private String rank_str;
    @SerializedName("badge2")
    private String badge2;
    @SerializedName("avatar_big")
    private String avatarBig;
    /**
     * The vip_ fields have no accessors here. Gson fills them under their own names, and they
     * cross the parcel between rank_str and friendCircleNum.
     */
    private String vip_icon;
    private String vip_frame;
    private String vip_plate;
    private String vip_plate_android;

    @SerializedName(value = "friend_circle_num")
    private String friendCircleNum;
    @SerializedName(value = "friend_circle")
    private List<AuctionContentInfo> friendCircle;

    /**
     * The JSON object under the key ext is parsed into this AuctionContentInfo.
     */
    @SerializedName(value = "ext")
    private AuctionContentInfo auctionContentInfo;

    private String charm;

    public String getBadge2() {
        return badge2;
    }

    public void setBadge2(String badge2) {
        this.badge2 = badge2;
    }

    public String getRank_str() {
        return rank_str;
    }

    public void setRank_str(String rank_str) {
        this.rank_str = rank_str;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getSeatDesc() {
        return seatDesc;
    }

    public void setSeatDesc(String seatDesc) {
        this.seatDesc = seatDesc;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getApplySeatStatus() {
        return applySeatStatus;
    }

    public void setApplySeatStatus(int applySeatStatus) {
        this.applySeatStatus = applySeatStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Alias of isSelect; both return the select field.
     */
    public boolean isSelected() {
        return select;
    }

    public void setSelected(boolean selected) {
        this.select = selected;
    }

    /**
     * Leaves every field at its Java default until setters or Gson fill it.
     */
    public ChatRoomUserEntity() {
    }

    public int getClientSeatNum() {
        return clientSeatNum;
    }

    public void setClientSeatNum(int clientSeatNum) {
        this.clientSeatNum = clientSeatNum;
    }

    public int getClickrole() {
        return clickrole;
    }

    public void setClickrole(int clickrole) {
        this.clickrole = clickrole;
    }

    public int getRoomVisible() {
        return roomVisible;
    }

    public void setRoomVisible(int roomVisible) {
        this.roomVisible = roomVisible;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getSubcribed() {
        return subcribed;
    }

    public void setSubcribed(int subcribed) {
        this.subcribed = subcribed;
    }

    public boolean isAllGift() {
        return isAllGift;
    }

    public void setAllGift(boolean allGift) {
        isAllGift = allGift;
    }

    public int getAllSeatsCount() {
        return allSeatsCount;
    }

    public void setAllSeatsCount(int allSeatsCount) {
        this.allSeatsCount = allSeatsCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHostAndCompare() {
        return hostAndCompare;
    }

    public void setHostAndCompare(boolean hostAndCompare) {
        this.hostAndCompare = hostAndCompare;
    }

    /**
     * Builds a minimal entity with only id, nickName and isAllGift set; the third argument lands
     * in isAllGift.
     */
    public ChatRoomUserEntity(String uid, String nickName, boolean isAllSeats) {
        this.id = uid;
        this.nickName = nickName;
        this.isAllGift = isAllSeats;
    }

    /**
     * Shared by every caller of getAllSeatInstance and kept until clearAllSeatInstance sets it
     * back to null.
     */
    private static ChatRoomUserEntity ALL_SEATS_ENTITY;

    /**
     * Creates the shared all-seats entity lazily on the first call; later calls return that same
     * object and ignore their arguments. Example: getAllSeatInstance("1", "a") then
     * getAllSeatInstance("2", "b") both return the entity with id "1" and nickname "a", until
     * clearAllSeatInstance runs.
     */
    public static ChatRoomUserEntity getAllSeatInstance(String uid, String nickName) {
        if (ALL_SEATS_ENTITY == null) {
            ALL_SEATS_ENTITY = new ChatRoomUserEntity(uid, nickName, true);
        }
        return ALL_SEATS_ENTITY;
    }

    /**
     * Drops the shared instance so the next getAllSeatInstance call builds a new one from its own
     * arguments. The return value is always true.
     */
    public static boolean clearAllSeatInstance() {
        ALL_SEATS_ENTITY = null;
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public ArrayList<String> getPlay() {
        return play;
    }

    public void setPlay(ArrayList<String> play) {
        this.play = play;
    }

    public ArrayList<GameInfoEntity> getPlays() {
        return plays;
    }

    public void setPlays(ArrayList<GameInfoEntity> plays) {
        this.plays = plays;
    }

    public int getBlack() {
        return black;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public boolean isSoundOff() {
        return soundOff;
    }

    public void setSoundOff(boolean soundOff) {
        this.soundOff = soundOff;
    }

    public String getShz() {
        return shz;
    }

    public void setShz(String shz) {
        this.shz = shz;
    }

    public String getCaz() {
        return caz;
    }

    public void setCaz(String caz) {
        this.caz = caz;
    }

    public String getZf() {
        return zf;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public String[] getShb() {
        return shb;
    }

    public void setShb(String[] shb) {
        this.shb = shb;
    }

    public int getRankVisible() {
        return rankVisible;
    }

    public void setRankVisible(int rankVisible) {
        this.rankVisible = rankVisible;
    }

    public String getFriendCircleNum() {
        return friendCircleNum;
    }

    public void setFriendCircleNum(String friendCircleNum) {
        this.friendCircleNum = friendCircleNum;
    }

    public List<AuctionContentInfo> getFriendCircle() {
        return friendCircle;
    }

    public void setFriendCircle(List<AuctionContentInfo> friendCircle) {
        this.friendCircle = friendCircle;
    }

    public AuctionContentInfo getAuctionContentInfo() {
        return auctionContentInfo;
    }

    public void setAuctionContentInfo(AuctionContentInfo auctionContentInfo) {
        this.auctionContentInfo = auctionContentInfo;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    /**
     * The hash of the id alone, as equals compares the id alone; a null id gives 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Two entities are equal only when they are of the same class and have the same non-null id;
     * seat, role and every other field are ignored. A null id makes an entity equal to nothing but
     * itself, because the identity check runs first.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Compares getClass rather than using instanceof, so an instance of a subclass never
        // equals a plain ChatRoomUserEntity even with the same id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ChatRoomUserEntity other = (ChatRoomUserEntity) obj;

        return id != null && id.equals(other.id);
    }

    /**
     * Parcel stores values by position, so this write order must match the Parcel constructor's
     * read order field by field. Adding, dropping or moving one line on only one side shifts every
     * later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The VipBean part is written first, which is why the Parcel constructor calls super(in)
        // before reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.gouhao);
        dest.writeString(this.nickName);
        dest.writeString(this.gender);
        dest.writeString(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarBig);
        dest.writeString(this.badge2);
        dest.writeString(this.t);
        // play is a list of strings and plays a list of GameInfoEntity. Each uses its own list
        // writer, and the read side matches it with createStringArrayList and
        // createTypedArrayList.
        dest.writeStringList(this.play);
        dest.writeTypedList(this.plays);
        dest.writeInt(this.role);
        dest.writeInt(this.clickrole);
        dest.writeInt(this.mute);
        dest.writeInt(this.applySeatStatus);
        dest.writeInt(this.black);
        dest.writeInt(this.follow);
        dest.writeString(this.desc);
        // Booleans travel as a single byte, 1 for true and 0 for false, and are read back as byte
        // != 0.
        dest.writeByte(this.soundOff ? (byte) 1 : (byte) 0);
        dest.writeString(this.shz);
        dest.writeStringArray(this.shb);
        dest.writeString(this.caz);
        dest.writeString(this.zf);
        dest.writeString(this.rd);
        dest.writeInt(this.subcribed);
        dest.writeByte(this.isAllGift ? (byte) 1 : (byte) 0);
        dest.writeString(this.date);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hostAndCompare ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rankVisible);
        dest.writeInt(this.roomVisible);
        dest.writeInt(this.seatNum);
        dest.writeString(this.seatDesc);
        dest.writeInt(this.partyId);
        dest.writeString(this.rank_str);

        dest.writeString(this.vip_icon);
        dest.writeString(this.vip_frame);
        dest.writeString(this.vip_plate);
        dest.writeString(this.vip_plate_android);

        dest.writeString(this.friendCircleNum);
        dest.writeTypedList(this.friendCircle);
        // Unlike writeTypedList, writeParcelable stores the object's class name, so the reader has
        // to supply a class loader to resolve it.
        dest.writeParcelable(this.auctionContentInfo, flags);
        dest.writeString(this.charm);
    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them; CREATOR calls this
     * constructor.
     */
    public ChatRoomUserEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.gouhao = in.readString();
        this.nickName = in.readString();
        this.gender = in.readString();
        this.age = in.readString();
        this.avatar = in.readString();
        this.avatarBig = in.readString();
        this.badge2 = in.readString();
        this.t = in.readString();
        this.play = in.createStringArrayList();
        this.plays = in.createTypedArrayList(GameInfoEntity.CREATOR);
        this.role = in.readInt();
        this.clickrole = in.readInt();
        this.mute = in.readInt();
        this.applySeatStatus = in.readInt();
        this.black = in.readInt();
        this.follow = in.readInt();
        this.desc = in.readString();
        this.soundOff = in.readByte() != 0;
        this.shz = in.readString();
        this.shb = in.createStringArray();
        this.caz = in.readString();
        this.zf = in.readString();
        this.rd = in.readString();
        this.subcribed = in.readInt();
        this.isAllGift = in.readByte() != 0;
        this.date = in.readString();
        this.select = in.readByte() != 0;
        this.hostAndCompare = in.readByte() != 0;
        this.rankVisible = in.readInt();
        this.roomVisible = in.readInt();
        this.seatNum = in.readInt();
        this.seatDesc = in.readString();
        this.partyId = in.readInt();
        this.rank_str = in.readString();

        this.vip_icon = in.readString();
        this.vip_frame = in.readString();
        this.vip_plate = in.readString();
        this.vip_plate_android = in.readString();

        this.friendCircleNum = in.readString();
        this.friendCircle = in.createTypedArrayList(AuctionContentInfo.CREATOR);
        // AuctionContentInfo's class loader resolves the class name that writeParcelable stored.
        this.auctionContentInfo = in.readParcelable(AuctionContentInfo.class.getClassLoader());
        this.charm = in.readString();

    }

    /**
     * Android uses CREATOR to rebuild entities from a Parcel. newArray only allocates an array of
     * the given size, with every slot null.
     */
    public static final Creator<ChatRoomUserEntity> CREATOR = new Creator<ChatRoomUserEntity>() {
        @Override
        public ChatRoomUserEntity createFromParcel(Parcel source) {
            return new ChatRoomUserEntity(source);
        }

        @Override
        public ChatRoomUserEntity[] newArray(int size) {
            return new ChatRoomUserEntity[size];
        }
    };

    /**
     * 0 means the flattened entity holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
