/*
 * Holds the per-user configuration that Gson decodes from the server's JSON, and carries part of
 * it between Android components as a Parcelable. Several int fields are 0/1 switches, read through
 * boolean helpers that test for exactly 1. writeToParcel and the Parcel constructor move a subset
 * of the fields in one shared order. Any field outside that subset comes back from unparceling at
 * its declared initial value, so isShowVideoChatroom reads 1 and the others 0 or null.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.bean.OrderShareEntity;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.ArrayList;

public class UserSysConfigEntity implements Parcelable {
    private UserInfoBean userinfo;
    private OrderShareEntity orderShare;
    private String god_status;
    private String access_token;
    private String notify;
    private String user_status;
    private String last_bind_game;
    private ArrayList<V2SplashConfigEntity> upgrade_splash;
    /**
     * The JSON key sShare maps to appShare. The Parcel code does not write this field.
     */
    @SerializedName("sShare")
    private String appShare;
    private int isGuide;
    private String admin_type;
    private ArrayList<String> admin_yard_id;
    private int teenager_status;
    private int is_show_cp;
    @SerializedName("community_is_beta")
    private int isShowESportsForumSwitchButton;
    @SerializedName("community_is_show_new")
    private int isShowNewESportsForum;
    @SerializedName("skill_page_version")
    private int skillPageVersion;
    @SerializedName("latest_shop_update_time")
    private long latestShopUpdateTime;

    @SerializedName("video_chatroom_is_show")
    private int isShowVideoChatroom = 1;
    
    public boolean isShowVideoChatroom() {
        // True only for the exact value 1, so 0, 2 or -1 all hide it.
        return isShowVideoChatroom == 1;
    }

    public boolean isShowESportsForumSwitchButton() {
        // Only the value 1 turns the switch button on. The unset default of 0 reads as off.
        return isShowESportsForumSwitchButton == 1;
    }

    public boolean isShowNewESportsForum() {
        // Only the value 1 shows the new forum. The default of 0 keeps it hidden.
        return isShowNewESportsForum == 1;
    }

    public long getLatestShopUpdateTime() {
        return latestShopUpdateTime;
    }

    public void setLatestShopUpdateTime(long latestShopUpdateTime) {
        this.latestShopUpdateTime = latestShopUpdateTime;
    }

    public void setIsShowESportsForumSwitchButton(int isShowESportsForumSwitchButton) {
        this.isShowESportsForumSwitchButton = isShowESportsForumSwitchButton;
    }

    public void setIsShowNewESportsForum(int isShowNewESportsForum) {
        this.isShowNewESportsForum = isShowNewESportsForum;
    }

    public int getSkillPageVersion() {
        return skillPageVersion;
    }

    public void setSkillPageVersion(int skillPageVersion) {
        this.skillPageVersion = skillPageVersion;
    }

    /**
     * Returns the same field as getIs_show_cp, so both getters always agree after setIs_show_cp.
     */
    public int getIsShowCp() {
        return is_show_cp;
    }

    public int getIs_show_cp() {
        return is_show_cp;
    }

    public void setIs_show_cp(int is_show_cp) {
        this.is_show_cp = is_show_cp;
    }

    public int getTeenager_status() {
        return teenager_status;
    }

    public void setTeenager_status(int teenager_status) {
        this.teenager_status = teenager_status;
    }

    public String getAdmin_type() {
        return admin_type;
    }

    public void setAdmin_type(String admin_type) {
        this.admin_type = admin_type;
    }

    public ArrayList<String> getAdmin_yard_id() {
        return admin_yard_id;
    }

    public void setAdmin_yard_id(ArrayList<String> admin_yard_id) {
        this.admin_yard_id = admin_yard_id;
    }

    public int getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(int isGuide) {
        this.isGuide = isGuide;
    }

    @SerializedName("my_stick")
    private int myStick;

    public int getMyStick() {
        return myStick;
    }

    public void setMyStick(int myStick) {
        this.myStick = myStick;
    }

    public String getLast_bind_game() {
        return last_bind_game;
    }

    public void setLast_bind_game(String last_bind_game) {
        this.last_bind_game = last_bind_game;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getGod_status() {
        return god_status;
    }

    public void setGod_status(String god_status){
        this.god_status = god_status;
    }
    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public OrderShareEntity getOrderShare() {
        return orderShare;
    }

    public void setOrderShare(OrderShareEntity orderShare) {
        this.orderShare = orderShare;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public ArrayList<V2SplashConfigEntity> getUpgrade_splash() {
        return upgrade_splash;
    }

    public void setUpgrade_splash(ArrayList<V2SplashConfigEntity> upgrade_splash) {
        this.upgrade_splash = upgrade_splash;
    }

    public String getAppShare() {
        return appShare;
    }

    public void setAppShare(String appShare) {
        this.appShare = appShare;
    }

    @SerializedName("need_toast_complete_profile")
    public int needToastCompleteProfile = 0;//是否展示资料是否完善

    @SerializedName("welcome_room")
    private String welcomeRoom;

    public void setWelcomeRoom(String welcomeRoom) {
        this.welcomeRoom = welcomeRoom;
    }

    public String getWelcomeRoom() {
        return welcomeRoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.upgrade_splash);
        dest.writeString(this.user_status);
        dest.writeString(this.notify);
        dest.writeString(this.access_token);
        dest.writeString(this.last_bind_game);
        dest.writeString(this.god_status);
        dest.writeParcelable(this.userinfo, flags);
        dest.writeParcelable(this.orderShare, flags);
        dest.writeInt(this.isGuide);
        dest.writeString(this.admin_type);
        dest.writeStringList(this.admin_yard_id);
        dest.writeInt(this.teenager_status);
        dest.writeInt(this.is_show_cp);
        // latestShopUpdateTime is written as a long. Reading or writing it as an int would
        // misalign every value after it.
        dest.writeLong(this.latestShopUpdateTime);
        dest.writeString(this.welcomeRoom);
    }

    /**
     * Gson uses this constructor, so the field initializers run and give defaults for keys the
     * JSON lacks.
     */
    public UserSysConfigEntity() {
    }

    /**
     * Reads the same sequence that writeToParcel wrote. Field initializers run before these reads,
     * so fields not read here keep 1 for isShowVideoChatroom and 0 or null for the rest.
     */
    public UserSysConfigEntity(Parcel in) {
        this.upgrade_splash = in.createTypedArrayList(V2SplashConfigEntity.CREATOR);
        this.user_status = in.readString();
        this.notify = in.readString();
        this.access_token = in.readString();
        this.last_bind_game = in.readString();
        this.god_status = in.readString();
        this.userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.orderShare = in.readParcelable(OrderShareEntity.class.getClassLoader());
        this.isGuide = in.readInt();
        this.admin_type = in.readString();
        // createStringArrayList returns null when a null list was written, and otherwise a new
        // list of the written strings.
        this.admin_yard_id = in.createStringArrayList();
        this.teenager_status = in.readInt();
        this.is_show_cp = in.readInt();
        this.latestShopUpdateTime = in.readLong();
        this.welcomeRoom = in.readString();
    }

    /**
     * Android finds this creator by its field name CREATOR. newArray only allocates an array of
     * null slots.
     */
    public static final Parcelable.Creator<UserSysConfigEntity> CREATOR = new Parcelable.Creator<UserSysConfigEntity>() {
        @Override
        public UserSysConfigEntity createFromParcel(Parcel source) {
            return new UserSysConfigEntity(source);
        }

        @Override
        public UserSysConfigEntity[] newArray(int size) {
            return new UserSysConfigEntity[size];
        }
    };
}
