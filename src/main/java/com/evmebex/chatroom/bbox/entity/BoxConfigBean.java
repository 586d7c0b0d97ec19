/*
 * Gson-mapped chest configuration for a room: activity switch, key pricing and purchase limit,
 * remaining keys, shared-chest progress, miracle-opening progress, and the sound and win-notice
 * flags. getDefaultConfig supplies fixed fallback values. The miracle check combines a box type
 * with the miracle progress: the no-arg form passes the stored boxType to the int overload, which
 * converts through BoxType.fromValue and defers to the enum overload, where the rule lives.
 */
package com.evmebex.chatroom.bbox.entity;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.factory.GoValve;
import com.evmebex.android.lib.retrofit.RichHttpResult;


import java.io.Serializable;

public class BoxConfigBean extends RichHttpResult implements Serializable {

    /**
     * url_img : [string]图标
     * switch : [int] 是否开启活动1开 0关闭
     * treasure_box_total : [int] 社交宝箱总数
     * treasure_box_open : [int]社交宝箱已开启的份数
     * box_price : [int] 钥匙价格
     * box_maxnum : [int]一次最多购买的钥匙数量
     * box_luck_price : [int]钥匙幸运价格
     * box_increasement : [int]增加的幸运值
     * keys_count : [int]剩余钥匙的数量
     * box_tip : [string]前台提示
     * box_winninginfo : [string]中奖通知内容
     */
    /**
     * 图标
     */
    @SerializedName("url_img")
    private String boxImage;
    /**
     * 是否开启活动
     */
    @SerializedName("switch")
    private int state;
    /**
     * 社交宝箱总数
     */
    @SerializedName("treasure_box_total")
    private int treasureBoxTotal;
    /**
     * 社交宝箱已开启的份数
     */
    @SerializedName("treasure_box_open")
    private int treasureBoxOpen;
    /**
     * 钥匙价格
     */
    @SerializedName("box_price")
    private int keyPrice;
    /**
     * 一次最多购买的钥匙数量
     */
    @SerializedName("box_maxnum")
    private int keyMaxNum;
    /**
     * 钥匙幸运价格
     */
    @SerializedName("box_luck_price")
    private int keyLuckPrice;
    /**
     * 增加的幸运值
     */
    @SerializedName("box_increasement")
    private int keyIncrement;
    /**
     * 剩余钥匙的数量
     */
    @SerializedName("keys_count")
    private int keysCount;
    /**
     * 奇迹开箱值
     */
    @SerializedName("self_box_open")
    private int selfBoxOpen;

    /**
     * 奇迹开箱值上限
     */
    @SerializedName("self_box_total")
    private int selfBoxTotal;
    /**
     * 是否播放开箱音效 0关闭 1开启
     */
    @SerializedName("isopen_sound")
    private int isOpenSound;
    /**
     * 前台提示
     */
    @SerializedName("box_tip")
    private String boxTip;
    /**
     * 中奖通知内容
     */
    @SerializedName("box_winninginfo")
    private String boxSurprisedInfo;
    /**
     * 更新时间戳
     */
    @SerializedName("ttl")
    private long lastTimestamp;
    /**
     * 该房间用户角色是否有开启中奖提示权限
     */
    @SerializedName("isshow_winninginfo")
    private int permissionSurprisedInfo;

    /**
     * 是否支持奇迹开箱功能
     */
    @SerializedName("support_miracle")
    private boolean supportMiracle;

    /**
     * 默认的宝箱配置信息
     * */
    public static BoxConfigBean getDefaultConfig() {
        // Fields not set here keep Java defaults: boxImage, boxTip and boxSurprisedInfo are null,
        // and state, isOpenSound, permissionSurprisedInfo, boxType and lastTimestamp are 0.
        BoxConfigBean boxConfigBean = new BoxConfigBean();

        boxConfigBean.keyPrice = 100;
        boxConfigBean.keyLuckPrice = 1000;
        boxConfigBean.keyIncrement = 10;
        boxConfigBean.keyMaxNum = 99999;
        boxConfigBean.keysCount = 0; //初始状态，没有云钥匙
        // Fallback size of the shared chest; treasureBoxOpen starts at 0 against it.
        boxConfigBean.treasureBoxTotal = 5000;
        boxConfigBean.treasureBoxOpen = 0;

        //奇迹开箱默认阈值
        boxConfigBean.selfBoxTotal = 200;
        boxConfigBean.selfBoxOpen = 0;

        //默认不支持奇迹开箱功能
        boxConfigBean.supportMiracle = false;
        return boxConfigBean;
    }

    /**
     * Public no-arg constructor, used by getDefaultConfig and available to Gson when it
     * deserializes.
     */
    public BoxConfigBean() {
    }

    public String getBoxImage() {
        return boxImage;
    }

    public String getBoxSurprisedInfo() {
        return boxSurprisedInfo;
    }

    public String getBoxTip() {
        return boxTip;
    }

    /**
     * Backed by the box_type field declared near the end of the class.
     */
    public int getBoxType() {
        return boxType;
    }

    public int getIsOpenSound() {
        return isOpenSound;
    }

    public int getKeyIncrement() {
        return keyIncrement;
    }

    public int getKeyLuckPrice() {
        return keyLuckPrice;
    }

    public int getKeyMaxNum() {
        return keyMaxNum;
    }

    public int getKeyPrice() {
        return keyPrice;
    }

    public int getKeysCount() {
        return keysCount;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public int getPermissionSurprisedInfo() {
        return permissionSurprisedInfo;
    }

    public int getSelfBoxOpen() {
        return selfBoxOpen;
    }

    public int getSelfBoxTotal() {
        return selfBoxTotal;
    }

    public int getState() {
        return state;
    }

    public int getTreasureBoxOpen() {
        return treasureBoxOpen;
    }

    public int getTreasureBoxTotal() {
        return treasureBoxTotal;
    }

    /**
     * 是否打开过开宝箱音效开关
     * */
    public boolean isOpenPlaySound() {
        // True only when GoValve.ZERO.fromValue maps the stored isOpenSound value to PLUS; the
        // field is documented as 0 for off and 1 for on.
        return GoValve.ZERO.fromValue(this.isOpenSound) == GoValve.PLUS;
    }

    public boolean isSupportMiracle() {
        return supportMiracle;
    }

    /**
     * Uses the boxType parsed from box_type, so the answer follows the type the server sent with
     * this config; after getDefaultConfig that value is 0.
     */
    public boolean needTriggerMiraclePrivilege() {
        return needTriggerMiraclePrivilege(boxType);
    }

    public void setBoxImage(String boxImage) {
        this.boxImage = boxImage;
    }

    public void setBoxSurprisedInfo(String boxSurprisedInfo) {
        this.boxSurprisedInfo = boxSurprisedInfo;
    }

    public void setBoxTip(String boxTip) {
        this.boxTip = boxTip;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setIsOpenSound(int isOpenSound) {
        this.isOpenSound = isOpenSound;
    }

    public void setKeyIncrement(int keyIncrement) {
        this.keyIncrement = keyIncrement;
    }

    public void setKeyLuckPrice(int keyLuckPrice) {
        this.keyLuckPrice = keyLuckPrice;
    }

    public void setKeyMaxNum(int keyMaxNum) {
        this.keyMaxNum = keyMaxNum;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }

    public void setKeysCount(int keysCount) {
        this.keysCount = keysCount;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public void setPermissionSurprisedInfo(int permissionSurprisedInfo) {
        this.permissionSurprisedInfo = permissionSurprisedInfo;
    }

    public void setSelfBoxOpen(int selfBoxOpen) {
        this.selfBoxOpen = selfBoxOpen;
    }

    public void setSelfBoxTotal(int selfBoxTotal) {
        this.selfBoxTotal = selfBoxTotal;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSupportMiracle(boolean supportMiracle) {
        this.supportMiracle = supportMiracle;
    }

    public void setTreasureBoxOpen(int treasureBoxOpen) {
        this.treasureBoxOpen = treasureBoxOpen;
    }

    public void setTreasureBoxTotal(int treasureBoxTotal) {
        this.treasureBoxTotal = treasureBoxTotal;
    }

    /**
     * 返回是否需要触发奇迹开箱权益.
     * */
    public boolean needTriggerMiraclePrivilege(BoxType boxType) {
        // Triggers only for the Miracle type once progress reaches its cap. With selfBoxOpen 200
        // and selfBoxTotal 200 it returns true, with 199 it returns false, and the defaults of 0
        // and 200 give false. If self_box_total is absent it stays 0, so any non-negative progress
        // already meets it.
        int selfBoxOpen = this.selfBoxOpen;
        int selfBoxTotal = this.selfBoxTotal;
        // A null boxType compares unequal to Miracle and yields false.
        return boxType == BoxType.Miracle &&
                selfBoxOpen >= selfBoxTotal;
    }

    /**
     * The only mapped field declared outside the block at the top; Gson still reads it from
     * box_type like the others.
     */
    @SerializedName("box_type")
    private int boxType;
    public boolean needTriggerMiraclePrivilege(int boxType) {
        // Converts the raw server value, then applies the rule in the enum overload.
        BoxType realBoxType = BoxType.fromValue(boxType);
        return needTriggerMiraclePrivilege(realBoxType);
    }
}
