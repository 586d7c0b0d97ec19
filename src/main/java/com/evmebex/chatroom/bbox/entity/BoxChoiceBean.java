/*
 * Model behind two list widgets: a gender-style single choice and the chest gift recipient list.
 * filtrateType selects which fields are in use: 0 reads type and typeName, and 1 reads userId,
 * title, description and avatar. component1 picks the label to match.
 */
package com.evmebex.chatroom.bbox.entity;

import java.io.Serializable;

/**
 * 性别选择单选框展示的实体, 赠送宝箱 选择列表展示的实体
 */
public class BoxChoiceBean implements Serializable {
    //性别选择单选框展示 type
    private int type;
    //性别选择单选框展示 type的文案
    private String typeName;
    //筛选类型 1赠送给房间用户的宝箱赠送类型 0可被房主赠送的宝箱赠送类型 (此种情况下关联type字段)
    private int filtrateType;
    //筛选类型 1赠送给房间用户的宝箱赠送类型 展示 选择列表主标题
    private String title;
    //筛选类型 1赠送给房间用户的宝箱赠送类型 展示 选择列表副标题
    private String description;
    //筛选类型 1赠送给房间用户的宝箱赠送类型 展示 选择列表 头像
    private String avatar;
    //筛选类型 1赠送给房间用户的宝箱赠送类型 展示 选择列表 用户id
    private String userId;

    public BoxChoiceBean() {
    }

    /**
     * Label for the row: with filtrateType 0 it is typeName, and any other value gives title. For
     * example, new BoxChoiceBean(0, 2, "Female") yields "Female", while a bean from
     * buildChoiceBean has filtrateType 1 and yields the user name.
     */
    public String component1() {
        String text = this.filtrateType == 0 ? this.typeName : this.title;
        return text;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public int getFiltrateType() {
        return filtrateType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFiltrateType(int filtrateType) {
        this.filtrateType = filtrateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds a kind-0 option; userId, title, description and avatar stay null.
     */
    public BoxChoiceBean(int filtrateType, int type, String typeName) {
        this.filtrateType = filtrateType;
        this.type = type;
        this.typeName = typeName;
    }

    /**
     * Builds a kind-1 user row; type stays 0 and typeName stays null.
     */
    public BoxChoiceBean(int filtrateType, String userId, String title, String description, String avatar) {
        this.filtrateType = filtrateType;
        this.userId = userId;
        this.title = title;
        this.description = description;
        this.avatar = avatar;
    }
}
