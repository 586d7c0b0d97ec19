/*
 * Holds one entry of the chat room's bottom menu: a MenuType, a display name, an icon as a
 * drawable id or URL, badge and visibility values, and game fields that Gson can fill from either
 * of two JSON keys. equals, hashCode and isSame identify an entry by its name alone.
 * isUiContentSame and getChangePayload serve DiffHelper list diffing. Instances are copied by
 * clone or through a Parcel, and the constructors taking a MenuType start both visibility fields
 * at View.GONE.
 */
package com.evmebex.chatroom.bottommenu;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.GameInfoEntity;

import app.common.widget.diff.DiffHelper;

import java.util.Objects;

public class BottomMenuEntity implements DiffHelper.DiffItem<BottomMenuEntity>, Parcelable, Cloneable {

    /**
     * Kinds of menu entry held in type. type is compared by isUiContentSame but is not written to
     * the Parcel, so an unparcelled copy has a null type.
     */
    public enum MenuType {
        UNKNOWN,
        ZERO,
        SPEAKER,//麦克风
        EAR,//听筒
        MESSAGE, //消息
        SEATHOTNUMBER,//麦位热度开关
        CLEANSCREEN,//清屏
        CLOSESCREEN,//关屏
        COMPAREPK,//相亲和PK
        SONG,    //点歌
        SUBSCRIE_ROOM,//关注派对
        MANAGER_ROOM,//管理员
        RESET_ROOM,//重建
        CLOSE_ROOM,//关闭房间
        GAME,//游戏
        ANIMATION_ROOM,  //动态背景
        APPOINTMENT,//预约派对
        WEDDING,//婚礼
        PERSONAL_LINK,//个人连线
        PERSONAL_FANTEAM,//房间个人粉团
        RECOMMEND_ROOM,
        RECOMMEND_ACTIVITY, //活动派对
        DECORATES,
        WELCOME, //欢迎语设置
        TOPTRENDING, //房间排行
        BOSSSEATSWITCH, //老板位开关
        ROOMDECORATES,//房间布置换肤
        TEAMFIGHT,
        REPORT,//房间举报
        PLAYER,//房间音乐
        TEAM_PK,//战队UD
        PERSONAL_PK,//女神UD
        COMMON_VIDEO,//视频连麦
        APPOINTMENT_VIDEO,//预约视频连麦
        PLAY_GAME_DRAW,//你画我猜游戏
        PLAY_GAME_UNDERCOVER,//谁是卧底游戏

        Cat,
        BIGBOSS,

        BOJO,
        PK,
        DLD,
        MUBER,
        SUDTOUCHME,
        WEREWOLF,//狼人杀
        HATFIGHT,//大乱斗
    }

    /**
     * Gson reads this from either "playImage" or "gameSN" and writes it as "playImage"; the next
     * two fields follow the same rule with their own key pairs.
     */
    @SerializedName(value = "playImage", alternate = "gameSN")
    private String game_s_n;

    @SerializedName(value = "playName", alternate = "gameName")
    private String name;

    @SerializedName(value = "playId", alternate = "gameId")
    private String gameId;

    @SerializedName("playUrl")
    private String playUrl;

    @SerializedName("playStatus")
    private String playStatus;

    /**
     * transient keeps Gson from reading or writing this field, but clone and the Parcel still
     * carry it.
     */
    private transient String newTag;

    /**
     * Set only by the six-argument constructors and setStatus; left out of isUiContentSame and
     * getChangePayload.
     */
    private int status;

    private MenuType type;
    @DrawableRes
    private int icon;
    private String icon_url;
    private String btn_url;
    private boolean isNew;
    private int unReadCount;//表示显示气泡的数字
    /**
     * Holds a View visibility constant. The MenuType constructors start it at GONE, while the
     * no-argument constructor leaves 0, which is View.VISIBLE.
     */
    private int pkVisibility;//表示pk气泡是否展示(可见度)
    private int appointVisibility;
    private boolean isGameIng;
    private GameInfoEntity gameInfoEntity;
    @SerializedName("gameService")
    private String service;
    @SerializedName("gameMethod")
    private String game_method;
    @SerializedName("gameN")
    private String game_n;
    @SerializedName("gameH")
    private String game_h;
    @SerializedName("gameSH")
    private String game_s_h;
    /**
     * transient and not parcelled; among the shown copy paths, only clone keeps it.
     */
    private transient int modelType;

    /**
     * Compares only name, so two entries of different types with the same name are equal; this
     * side's name must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BottomMenuEntity that = (BottomMenuEntity) o;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Hashes only name, matching equals; Objects.hashCode gives 0 for a null name.
        return Objects.hashCode(name);
    }

    public int getAppointVisibility() {
        return appointVisibility;
    }

    public String getBtn_url() {
        return btn_url;
    }

    public String getGameId() {
        return gameId;
    }

    public GameInfoEntity getGameInfoEntity() {
        return gameInfoEntity;
    }

    public String getGame_h() {
        return game_h;
    }

    public String getGame_method() {
        return game_method;
    }

    public String getGame_n() {
        return game_n;
    }

    public String getGame_s_h() {
        return game_s_h;
    }

    public String getGame_s_n() {
        return game_s_n;
    }

    public int getIcon() {
        return icon;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getModelType() {
        return modelType;
    }

    public String getName() {
        return name;
    }

    public String getNewTag() {
        return newTag;
    }

    public int getPkVisibility() {
        return pkVisibility;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getService() {
        return service;
    }

    public int getStatus() {
        return status;
    }

    public MenuType getType() {
        return type;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public boolean isGameIng() {
        return isGameIng;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAppointVisibility(int appointVisibility) {
        this.appointVisibility = appointVisibility;
    }

    public void setBtn_url(String btn_url) {
        this.btn_url = btn_url;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameInfoEntity(GameInfoEntity gameInfoEntity) {
        this.gameInfoEntity = gameInfoEntity;
    }

    public void setGameIng(boolean gameIng) {
        isGameIng = gameIng;
    }

    public void setGame_h(String game_h) {
        this.game_h = game_h;
    }

    public void setGame_method(String game_method) {
        this.game_method = game_method;
    }

    public void setGame_n(String game_n) {
        this.game_n = game_n;
    }

    public void setGame_s_h(String game_s_h) {
        this.game_s_h = game_s_h;
    }

    public void setGame_s_n(String game_s_n) {
        this.game_s_n = game_s_n;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setNewTag(String newTag) {
        this.newTag = newTag;
    }

    public void setPkVisibility(int pkVisibility) {
        this.pkVisibility = pkVisibility;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(MenuType type) {
        this.type = type;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public String toString() {
        return "BottomMenuEntity{" +
                "type=" + type +
                ", icon=" + icon +
                ", icon_url='" + icon_url + '\'' +
                ", btn_url='" + btn_url + '\'' +
                ", status=" + status +
                ", isNew=" + isNew +
                ", unReadCount=" + unReadCount +
                ", pkVisibility=" + pkVisibility +
                ", appointVisibility=" + appointVisibility +
                ", isGameIng=" + isGameIng +
                ", gameInfoEntity=" + gameInfoEntity +
                ", service='" + service + '\'' +
                ", game_method='" + game_method + '\'' +
                ", game_n='" + game_n + '\'' +
                ", game_h='" + game_h + '\'' +
                ", game_s_n='" + game_s_n + '\'' +
                ", game_s_h='" + game_s_h + '\'' +
                ", name='" + name + '\'' +
                ", gameId='" + gameId + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", playStatus='" + playStatus + '\'' +
                ", modelType=" + modelType +
                ", newTag='" + newTag + '\'' +
                '}';
    }

    /**
     * Used by clone and available to Gson. Unlike the MenuType constructors, it leaves both
     * visibility fields at 0 (View.VISIBLE) and icon_url null.
     */
    public BottomMenuEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since values are read back
        // by position; type and modelType are not written.
        dest.writeInt(this.icon);
        dest.writeString(this.icon_url);
        dest.writeString(this.btn_url);
        dest.writeInt(this.unReadCount);
        dest.writeInt(this.pkVisibility);
        dest.writeInt(this.appointVisibility);
        // Booleans travel as one byte, 1 or 0, and are read back as != 0.
        dest.writeByte(this.isGameIng ? (byte) 1 : (byte) 0);
        // Written together with its class name and read back with GameInfoEntity's class loader; a
        // null gameInfoEntity round-trips as null.
        dest.writeParcelable(this.gameInfoEntity, flags);
        dest.writeString(this.service);
        dest.writeString(this.game_method);
        dest.writeString(this.game_n);
        dest.writeString(this.game_h);
        dest.writeString(this.game_s_n);
        dest.writeString(this.game_s_h);
        dest.writeString(this.name);
        dest.writeString(this.gameId);
        dest.writeString(this.playUrl);
        dest.writeString(this.playStatus);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.newTag);
        dest.writeInt(this.status);
    }

    /**
     * icon_url is set to "" here.
     */
    public BottomMenuEntity(MenuType type, String name, int icon, String btnUrl) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.icon_url = "";
        this.btn_url = btnUrl;
        // Badge visibilities start hidden; status stays 0 and isNew false.
        this.pkVisibility = View.GONE;
        this.appointVisibility = View.GONE;
    }

    public BottomMenuEntity(MenuType type, String name, int icon, String btnUrl, int status, boolean isNew) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.icon_url = "";
        this.btn_url = btnUrl;
        this.status = status;
        this.isNew = isNew;
        this.pkVisibility = View.GONE;
        this.appointVisibility = View.GONE;
    }

    /**
     * Overload chosen when the icon argument is a String: the argument becomes icon_url and the
     * drawable id is 0.
     */
    public BottomMenuEntity(MenuType type, String name, String icon, String btnUrl, int status, boolean isNew) {
        this.type = type;
        this.name = name;
        this.icon = 0;
        this.icon_url = icon;
        this.btn_url = btnUrl;
        this.status = status;
        this.isNew = isNew;
        this.pkVisibility = View.GONE;
        this.appointVisibility = View.GONE;
    }

    /**
     * Game entry carried by a GameInfoEntity; btn_url is left null, icon is 0 and icon_url is
     * empty.
     */
    public BottomMenuEntity(MenuType type, String name, GameInfoEntity gameInfoEntity) {
        this.type = type;
        this.name = name;
        this.icon = 0;
        this.icon_url = "";
        this.pkVisibility = View.GONE;
        this.appointVisibility = View.GONE;
        this.gameInfoEntity = gameInfoEntity;
    }

    /**
     * Game entry built from separate strings; mind the argument order game_n, game_h, game_s_n,
     * game_s_h, service, game_method. btn_url stays null.
     */
    public BottomMenuEntity(MenuType type, String name, String game_n, String game_h, String game_s_n, String game_s_h, String service, String game_method) {
        this.type = type;
        this.name = name;
        this.icon = 0;
        this.icon_url = "";
        this.pkVisibility = View.GONE;
        this.appointVisibility = View.GONE;
        this.game_n = game_n;
        this.game_h = game_h;
        this.game_s_n = game_s_n;
        this.game_s_h = game_s_h;
        this.service = service;
        this.game_method = game_method;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; type and modelType are left at
     * null and 0.
     */
    public BottomMenuEntity(Parcel in) {
        this.icon = in.readInt();
        this.icon_url = in.readString();
        this.btn_url = in.readString();
        this.unReadCount = in.readInt();
        this.pkVisibility = in.readInt();
        this.appointVisibility = in.readInt();
        this.isGameIng = in.readByte() != 0;
        this.gameInfoEntity = in.readParcelable(GameInfoEntity.class.getClassLoader());
        this.service = in.readString();
        this.game_method = in.readString();
        this.game_n = in.readString();
        this.game_h = in.readString();
        this.game_s_n = in.readString();
        this.game_s_h = in.readString();
        this.name = in.readString();
        this.gameId = in.readString();
        this.playUrl = in.readString();
        this.playStatus = in.readString();
        this.isNew = in.readByte() != 0;
        this.newTag = in.readString();
        this.status = in.readInt();
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor, and newArray
     * supplies typed arrays.
     */
    public static final Creator<BottomMenuEntity> CREATOR = new Creator<BottomMenuEntity>() {
        @Override
        public BottomMenuEntity createFromParcel(Parcel source) {
            return new BottomMenuEntity(source);
        }

        @Override
        public BottomMenuEntity[] newArray(int size) {
            return new BottomMenuEntity[size];
        }
    };

    @NonNull
    @Override
    public BottomMenuEntity clone() {
        // Builds a new instance through setters instead of super.clone, copying every field
        // including the transient ones; gameInfoEntity is shared by reference, not copied.
        BottomMenuEntity entity = new BottomMenuEntity();
        entity.setType(type);
        entity.setName(name);
        entity.setIcon(icon);
        entity.setIcon_url(icon_url);
        entity.setBtn_url(btn_url);
        entity.setUnReadCount(unReadCount);
        entity.setPkVisibility(pkVisibility);
        entity.setAppointVisibility(appointVisibility);
        entity.setGameIng(isGameIng);
        entity.setGameInfoEntity(gameInfoEntity);
        entity.setService(service);
        entity.setGame_method(game_method);
        entity.setGame_n(game_n);
        entity.setGame_h(game_h);
        entity.setGame_s_n(game_s_n);
        entity.setGame_s_h(game_s_h);
        entity.setStatus(status);
        entity.setNew(isNew);
        entity.setNewTag(newTag);
        entity.setGameId(gameId);
        entity.setPlayUrl(playUrl);
        entity.setPlayStatus(playStatus);
        entity.setModelType(modelType);
        return entity;
    }

    /**
     * Puts this item's values under "name", "icon", "iconUrl", "pkVisibility" and "unReadCount"
     * for each field that differs. Returns null when none of these five differ. name must be
     * non-null.
     */
    @Override
    public Object getChangePayload(BottomMenuEntity newItemData) {
        // For example, if this item has unReadCount 3 and newItemData has 0, with nothing else
        // differing, the Bundle holds only unReadCount = 3. A change limited to other fields, such
        // as btn_url or type, returns null here even though isUiContentSame reports a difference.
        Bundle payloadBundle = new Bundle();
        if (!name.equals(newItemData.name)) {
            payloadBundle.putString("name", name);
        }
        if (icon != newItemData.icon) {
            payloadBundle.putInt("icon", icon);
        }
        if (!Objects.equals(icon_url, newItemData.icon_url)) {
            payloadBundle.putString("iconUrl", icon_url);
        }
        if (pkVisibility != newItemData.pkVisibility) {
            payloadBundle.putInt("pkVisibility", pkVisibility);
        }
        if (unReadCount != newItemData.unReadCount) {
            payloadBundle.putInt("unReadCount", unReadCount);
        }


        return payloadBundle.size() == 0 ? null : payloadBundle;
    }

    @Override
    public boolean isSame(BottomMenuEntity newItemData) {
        // Same test as equals, so old and new entries are paired by name; name must be non-null on
        // this side.
        return name.equals(newItemData.name);
    }

    @Override
    public boolean isUiContentSame(BottomMenuEntity newItemData) {
        // Compares 16 fields. status, isNew, newTag, gameId, playUrl, playStatus and modelType are
        // ignored, so an entry that changes only those counts as having unchanged content.
        // gameInfoEntity is compared with its own equals.
        return (Objects.equals(type, newItemData.type)
                && Objects.equals(name, newItemData.name)
                && Objects.equals(icon, newItemData.icon)
                && Objects.equals(icon_url, newItemData.icon_url)
                && Objects.equals(btn_url, newItemData.btn_url)
                && Objects.equals(unReadCount, newItemData.unReadCount)
                && Objects.equals(pkVisibility, newItemData.pkVisibility)
                && Objects.equals(appointVisibility, newItemData.appointVisibility)
                && Objects.equals(isGameIng, newItemData.isGameIng)
                && Objects.equals(gameInfoEntity, newItemData.gameInfoEntity)
                && Objects.equals(service, newItemData.service)
                && Objects.equals(game_method, newItemData.game_method)
                && Objects.equals(game_n, newItemData.game_n)
                && Objects.equals(game_h, newItemData.game_h)
                && Objects.equals(game_s_n, newItemData.game_s_n)
                && Objects.equals(game_s_h, newItemData.game_s_h));
    }
}
