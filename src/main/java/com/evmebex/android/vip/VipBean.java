/*
 * Holds a user's VIP and fan-list display data, maps short JSON keys such as vip_level or
 * p_bubble_id onto its fields through Gson's @SerializedName, and exposes them through plain
 * getters and setters. It can be copied with clone or handed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must visit the thirteen
 * fields in exactly the same order, and CREATOR is how Android reaches that constructor. The
 * nested NobilityInfo and DecorateInfo objects are parceled as whole Parcelables inside this one.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VipBean extends j.u.c.j.a implements Cloneable, Parcelable {

    /**
     * Delegates to the superclass clone; callers must cast the Object result back to VipBean.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * vip_level and vip_status are ints, so a key missing from the JSON leaves the field at its
     * Java default of 0.
     */
    @SerializedName("vip_level")
    private int vipLevel;

    @SerializedName("vip_status")
    private int vipStatus;

    @SerializedName("f_level")
    public int fansLevel4ChatRoomRadio;//声聊粉丝榜等级

    @SerializedName("nf_level")
    public int fansLevel4ChatRoomFans;//在线粉丝榜等级

    @SerializedName("nf_icon")
    public String fansIcon4ChatRoomFans;//在线粉丝榜角标

    @SerializedName("cbzs_icon")
    public String cbzsIcon4ChatRoomFans;//厨爸总厨坐席角标

    @SerializedName("vipcard_icon")
    public String vipcardIcon;//会员角标

    @SerializedName("dm_icon")
    public String dmIcon;//弹幕身份角标

    @SerializedName("name_color")
    private String nameColor;

    /**
     * The nobility and decorates keys hold nested objects; either field stays null when its key is
     * absent, and writeParcelable accepts null.
     */
    @SerializedName("nobility")
    private NobilityInfo nobilityInfo;

    @SerializedName("decorates")
    private DecorateInfo decorateInfo;

    @SerializedName("p_nf_icon")
    public String pnfIcon;//在线粉头像框边框
    @SerializedName("p_bubble_id")
    public int pBubbleId;//气泡id

    public String getPnfIcon() {
        return pnfIcon;
    }

    public int getpBubbleId() {
        return pBubbleId;
    }

    public void setPnfIcon(String pnfIcon) {
        this.pnfIcon = pnfIcon;
    }

    public void setpBubbleId(int pBubbleId) {
        this.pBubbleId = pBubbleId;
    }

    public String getDmIcon() {
        return dmIcon;
    }

    public void setDmIcon(String dmIcon) {
        this.dmIcon = dmIcon;
    }

    public String getVipcardIcon() {
        return vipcardIcon;
    }

    public void setVipcardIcon(String vipcardIcon) {
        this.vipcardIcon = vipcardIcon;
    }

    public String getCbzsIcon4ChatRoomFans() {
        return cbzsIcon4ChatRoomFans;
    }

    public void setCbzsIcon4ChatRoomFans(String cbzsIcon4ChatRoomFans) {
        this.cbzsIcon4ChatRoomFans = cbzsIcon4ChatRoomFans;
    }

    public String getFansIcon4ChatRoomFans() {
        return fansIcon4ChatRoomFans;
    }

    public void setFansIcon4ChatRoomFans(String fansIcon4ChatRoomFans) {
        this.fansIcon4ChatRoomFans = fansIcon4ChatRoomFans;
    }

    public int getFansLevel4ChatRoomFans() {
        return fansLevel4ChatRoomFans;
    }

    public void setFansLevel4ChatRoomFans(int fansLevel4ChatRoomFans) {
        this.fansLevel4ChatRoomFans = fansLevel4ChatRoomFans;
    }

    public int getFansLevel4ChatRoomRadio() {
        return fansLevel4ChatRoomRadio;
    }

    public void setFansLevel4ChatRoomRadio(int fansLevel4ChatRoomRadio) {
        this.fansLevel4ChatRoomRadio = fansLevel4ChatRoomRadio;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public NobilityInfo getNobilityInfo() {
        return nobilityInfo;
    }

    public void setNobilityInfo(NobilityInfo nobilityInfo) {
        this.nobilityInfo = nobilityInfo;
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }

    public void setDecorateInfo(DecorateInfo decorateInfo) {
        this.decorateInfo = decorateInfo;
    }

    /**
     * An empty constructor leaves every int at 0 and every reference at null until setters or
     * parsing fill them.
     */
    public VipBean() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null string prints as 'null'; the
        // nested objects print through their own toString.
        return "VipBean{" +
                "vipLevel=" + vipLevel +
                ", vipStatus=" + vipStatus +
                ", fansLevel4ChatRoomRadio=" + fansLevel4ChatRoomRadio +
                ", fansLevel4ChatRoomFans=" + fansLevel4ChatRoomFans +
                ", fansIcon4ChatRoomFans='" + fansIcon4ChatRoomFans + '\'' +
                ", cbzsIcon4ChatRoomFans='" + cbzsIcon4ChatRoomFans + '\'' +
                ", vipcardIcon='" + vipcardIcon + '\'' +
                ", dmIcon='" + dmIcon + '\'' +
                ", nameColor='" + nameColor + '\'' +
                ", nobilityInfo=" + nobilityInfo +
                ", decorateInfo=" + decorateInfo +
                ", pnfIcon='" + pnfIcon + '\'' +
                ", pBubbleId=" + pBubbleId +
                '}';
    }

    ////////////////////////////////////// Parcelable方法 start///////////////////////////////////////
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor reads in exactly this
        // sequence, so adding, removing or reordering a field needs the same change there, or
        // every later value lands in the wrong field.
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.vipStatus);
        dest.writeInt(this.fansLevel4ChatRoomRadio);
        dest.writeInt(this.fansLevel4ChatRoomFans);
        dest.writeString(this.fansIcon4ChatRoomFans);
        dest.writeString(this.cbzsIcon4ChatRoomFans);
        dest.writeString(this.vipcardIcon);
        dest.writeString(this.dmIcon);
        dest.writeString(this.nameColor);
        // writeParcelable stores the nested object's class name before its data and writes a null
        // marker for a null field, so a null nested object comes back as null.
        dest.writeParcelable(this.nobilityInfo, flags);
        dest.writeParcelable(this.decorateInfo, flags);
        dest.writeString(this.pnfIcon);
        dest.writeInt(this.pBubbleId);
    }

    /**
     * Rebuilds a bean from a Parcel filled by writeToParcel, reading the ints and strings back in
     * write order.
     */
    public VipBean(Parcel in) {
        this.vipLevel = in.readInt();
        this.vipStatus = in.readInt();
        this.fansLevel4ChatRoomRadio = in.readInt();
        this.fansLevel4ChatRoomFans = in.readInt();
        this.fansIcon4ChatRoomFans = in.readString();
        this.cbzsIcon4ChatRoomFans = in.readString();
        this.vipcardIcon = in.readString();
        this.dmIcon = in.readString();
        this.nameColor = in.readString();
        // Each nested object is read with its own class's loader so that its CREATOR can be found;
        // the loader must belong to the class that was written.
        this.nobilityInfo = in.readParcelable(NobilityInfo.class.getClassLoader());
        this.decorateInfo = in.readParcelable(DecorateInfo.class.getClassLoader());
        this.pnfIcon = in.readString();
        this.pBubbleId = in.readInt();
    }

    /**
     * Android looks up this public static field by name to recreate VipBean instances, and arrays
     * of them, when unparceling.
     */
    public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
        @Override
        public VipBean createFromParcel(Parcel source) {
            return new VipBean(source);
        }

        @Override
        public VipBean[] newArray(int size) {
            return new VipBean[size];
        }
    };
    ////////////////////////////////////// Parcelable方法 end/////////////////////////////////////////
}
