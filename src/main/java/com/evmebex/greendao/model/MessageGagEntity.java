/*
 * Holds two strings, mGagUserIdOrGroup and parentId, set through the two-argument constructor or
 * the setters. The accessor names keep the field's leading M, as in getMGagUserIdOrGroup.
 */
package com.evmebex.greendao.model;

public class MessageGagEntity {
    private String mGagUserIdOrGroup;
    private String parentId;

    public MessageGagEntity() {
    }

    /**
     * Either argument may be null; nothing is checked.
     */
    public MessageGagEntity(String mGagUserIdOrGroup, String parentId) {
        this.mGagUserIdOrGroup = mGagUserIdOrGroup;
        this.parentId = parentId;
    }

    public String getMGagUserIdOrGroup() {
        return mGagUserIdOrGroup;
    }

    public void setMGagUserIdOrGroup(String mGagUserIdOrGroup) {
        this.mGagUserIdOrGroup = mGagUserIdOrGroup;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
