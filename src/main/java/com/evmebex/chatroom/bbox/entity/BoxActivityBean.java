/*
 * Gson-mapped model for the chest activity entry: the icon URL comes from the JSON key url_img and
 * the activity on/off value from the key switch, both exposed through plain getters and setters.
 */
package com.evmebex.chatroom.bbox.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 宝箱活动配置入口的返回实体
 */
public class BoxActivityBean implements Serializable {
    /**
     * url_img : [string]图标
     * switch : [int] 是否开启活动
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

    public String getBoxImage() {
        return boxImage;
    }

    public int getState() {
        return state;
    }

    public void setBoxImage(String boxImage) {
        this.boxImage = boxImage;
    }

    public void setState(int state) {
        this.state = state;
    }
}
