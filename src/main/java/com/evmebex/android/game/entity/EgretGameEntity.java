/*
 * Holds one game's record from a server JSON payload, plus locally tracked download and launch
 * data, and copies the record between Android components through a Parcel. Gson fills the
 * annotated fields by their JSON keys. writeToParcel and the Parcel constructor move thirteen
 * fields in the same fixed order, and CREATOR rebuilds instances from that stream. getLastUseTime
 * and isNotUse derive values from the stored timestamps and status.
 */
package com.evmebex.android.game.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EgretGameEntity implements Parcelable{

    /**
     * 状态值(1=正常 2=敬请期待 3=已获得)
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_STAY_TUNED = 2;
    public static final int STATUS_OBTAINED = 3;

    public EgretGameEntity() {
    }

    /**
     * Some JSON keys differ from their field names: "icon" fills imageUrl and "expect_icon" fills
     * expectIcon. The unannotated fields below are matched by Gson under their own field names if
     * present.
     */
    @SerializedName("game_id")
    private String gameId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("name")
    private String name;
    @SerializedName("version")
    private long version;
    @SerializedName("status")
    private int status;
    @SerializedName("link")
    private String link;
    @SerializedName("icon")
    private String imageUrl;
    @SerializedName("expect_icon")
    private String expectIcon;

    /**
     * 本地版本
     */
    private long localVersion;

    private String cacheUrl;

    /**
     * 预加载路径
     */
    private String preloadPath;

    /**
     * 更新时间
     */
    private long updateTime;

    // 最后一次启动时间
    private long lastStartTime;

    public String getCacheUrl() {
        return cacheUrl;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The download ratio lives only in memory, because writeToParcel does not write it, so an
     * instance rebuilt from a parcel reports 0.
     */
    public float getDownloadRatio() {
        return downloadRatio;
    }

    public String getExpectIcon() {
        return expectIcon;
    }

    public String getGameId() {
        return gameId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    /**
     * 获取最后一次使用的时间（更新时间，最后启动时间）
     */
    public long getLastUseTime(){
        // Takes the later of the two timestamps, so a game that was updated but never launched
        // still ranks by its update time. For example, lastStartTime 1000 and updateTime 1500
        // gives 1500.
        return Math.max(lastStartTime,updateTime);
    }

    public String getLink() {
        return link;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public String getName() {
        return name;
    }

    public String getPreloadPath() {
        return preloadPath;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getVersion() {
        return version;
    }

    /**
     * 状态是否不可用
     */
    public boolean isNotUse(){
        // Any status other than 1 counts as unusable. That covers stay-tuned (2), obtained (3),
        // and 0 when the JSON carried no status.
        return status != STATUS_NORMAL;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }



    public void setDownloadRatio(float downloadRatio) {
        this.downloadRatio = downloadRatio;
    }

    public void setExpectIcon(String expectIcon) {
        this.expectIcon = expectIcon;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreloadPath(String preloadPath) {
        this.preloadPath = preloadPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(gameId);
        parcel.writeString(comment);
        parcel.writeString(name);
        parcel.writeLong(version);
        parcel.writeInt(status);
        parcel.writeString(link);
        parcel.writeString(imageUrl);
        parcel.writeString(expectIcon);
        parcel.writeLong(localVersion);
        parcel.writeString(cacheUrl);
        parcel.writeString(preloadPath);
        parcel.writeLong(updateTime);
        parcel.writeLong(lastStartTime);
    }

    /**
     * Android uses this to rebuild instances from a parcel; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<EgretGameEntity> CREATOR = new Creator<EgretGameEntity>() {
        public EgretGameEntity createFromParcel(Parcel source) {
            return new EgretGameEntity(source);
        }

        public EgretGameEntity[] newArray(int size) {
            return new EgretGameEntity[size];
        }
    };

    /**
     * Reads the fields in the same order that writeToParcel writes them. downloadRatio is not in
     * the stream and keeps its default of 0.
     */
    public EgretGameEntity(Parcel parcel){
        this.gameId = parcel.readString();
        this.comment = parcel.readString();
        this.name = parcel.readString();
        this.version = parcel.readLong();
        this.status = parcel.readInt();
        this.link = parcel.readString();
        this.imageUrl = parcel.readString();
        this.expectIcon = parcel.readString();
        this.localVersion = parcel.readLong();
        this.cacheUrl = parcel.readString();
        this.preloadPath = parcel.readString();
        this.updateTime = parcel.readLong();
        this.lastStartTime = parcel.readLong();
    }

    /**
     * The parameter list puts imageUrl before link, unlike the field and parcel order, so
     * positional callers must follow this signature.
     */
    public EgretGameEntity(String gameId, String comment, String name, long version, int status, String imageUrl, String link, String expectIcon, long localVersion, String cacheUrl, String preloadPath, long updateTime, long lastStartTime) {
        this.gameId = gameId;
        this.comment = comment;
        this.name = name;
        this.version = version;
        this.status = status;
        this.imageUrl = imageUrl;
        this.link = link;
        this.expectIcon = expectIcon;
        this.localVersion = localVersion;
        this.cacheUrl = cacheUrl;
        this.preloadPath = preloadPath;
        this.updateTime = updateTime;
        this.lastStartTime = lastStartTime;
    }

    /**
     * 下载进度
     */
    private float downloadRatio;
}
