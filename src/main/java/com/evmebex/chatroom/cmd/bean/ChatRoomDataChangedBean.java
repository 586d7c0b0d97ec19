/*
 * Carries a room data update: the sending user, the room id, that user's total sent value toward
 * the host, four guard ranking lists plus a top list, and the room heat figures. Gson fills it
 * from JSON, using the explicit keys where a field is annotated and the field names "shyb",
 * "shzb", "shrb" and "fsb" for the four public lists. The object travels as a Parcelable, and
 * writeToParcel and the Parcel constructor mirror each other field for field.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.chatroom.entity.GuardRank;

import java.util.List;

public class ChatRoomDataChangedBean implements Parcelable {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("caz")
    private String congAiZhi;//用户对主播的送出总值
    /**
     * These four lists are public as well as exposed through getters, so callers can read or
     * replace them directly without going through the setters.
     */
    public List<GuardRank> shyb;//守护之神的贡献值排行榜
    public List<GuardRank> shzb;//守护之王的贡献值排行榜
    public List<GuardRank> shrb;//守护骑士的贡献值排行榜
    public List<GuardRank> fsb;//粉丝的贡献值排行榜
    @SerializedName("top")
    public List<GuardRank> top3;//守护之神、守护之王、守护骑士、粉丝前三
    /**
     * Heat is kept as text, while its percentage is a float and its level an int, so each goes
     * into the Parcel with a different writer.
     */
    @SerializedName("room_hot")
    private String roomHot4Marry;//房间热度
    @SerializedName("room_hot_percent")
    private float roomHot4Percent4Marry;//房间热度百分比
    @SerializedName("room_hot_level")
    private int roomHotLevel;//房间热度梯位
    
    public ChatRoomDataChangedBean() {
    }
    
    
    public String getCongAiZhi() {
        return congAiZhi;
    }
    
    public List<GuardRank> getFsb() {
        return fsb;
    }
    
    public String getRoomHot4Marry() {
        return roomHot4Marry;
    }
    
    public float getRoomHot4Percent4Marry() {
        return roomHot4Percent4Marry;
    }
    
    public int getRoomHotLevel() {
        return roomHotLevel;
    }
    
    public long getRoomId() {
        return roomId;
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
    
    public List<GuardRank> getTop3() {
        return top3;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setCongAiZhi(String congAiZhi) {
        this.congAiZhi = congAiZhi;
    }
    
    public void setFsb(List<GuardRank> fsb) {
        this.fsb = fsb;
    }
    
    public void setRoomHot4Marry(String roomHot4Marry) {
        this.roomHot4Marry = roomHot4Marry;
    }
    
    public void setRoomHot4Percent4Marry(float roomHot4Percent4Marry) {
        this.roomHot4Percent4Marry = roomHot4Percent4Marry;
    }
    
    public void setRoomHotLevel(int roomHotLevel) {
        this.roomHotLevel = roomHotLevel;
    }
    
    public void setRoomId(long roomId) {
        this.roomId = roomId;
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
    
    public void setTop3(List<GuardRank> top3) {
        this.top3 = top3;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeLong(this.roomId);
        dest.writeString(this.congAiZhi);
        // All five lists share the GuardRank type, so the Parcel cannot catch a swapped order:
        // writing shzb before shyb without changing the constructor would silently put each
        // ranking into the other's field.
        dest.writeTypedList(this.shyb);
        dest.writeTypedList(this.shzb);
        dest.writeTypedList(this.shrb);
        dest.writeTypedList(this.fsb);
        // writeTypedList also records a null list, and createTypedArrayList turns it back into
        // null rather than an empty list.
        dest.writeTypedList(this.top3);
        dest.writeString(this.roomHot4Marry);
        dest.writeFloat(this.roomHot4Percent4Marry);
        dest.writeInt(this.roomHotLevel);
    }
    
    public ChatRoomDataChangedBean(Parcel in) {
        this.userId = in.readString();
        this.roomId = in.readLong();
        this.congAiZhi = in.readString();
        // Each list is rebuilt element by element through GuardRank.CREATOR, so GuardRank's own
        // write order and read order must agree as well.
        this.shyb = in.createTypedArrayList(GuardRank.CREATOR);
        this.shzb = in.createTypedArrayList(GuardRank.CREATOR);
        this.shrb = in.createTypedArrayList(GuardRank.CREATOR);
        this.fsb = in.createTypedArrayList(GuardRank.CREATOR);
        this.top3 = in.createTypedArrayList(GuardRank.CREATOR);
        // The three heat fields are read last, after all five lists, matching where writeToParcel
        // placed them.
        this.roomHot4Marry = in.readString();
        this.roomHot4Percent4Marry = in.readFloat();
        this.roomHotLevel = in.readInt();
    }
    
    public static final Parcelable.Creator<ChatRoomDataChangedBean> CREATOR = new Parcelable.Creator<ChatRoomDataChangedBean>() {
        @Override
        public ChatRoomDataChangedBean createFromParcel(Parcel source) {return new ChatRoomDataChangedBean(source);}
        
        @Override
        public ChatRoomDataChangedBean[] newArray(int size) {return new ChatRoomDataChangedBean[size];}
    };
}
