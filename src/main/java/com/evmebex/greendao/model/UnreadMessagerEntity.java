/*
 * Stores one unread count under compositeId and parentId, with an empty constructor and one that
 * sets all three.
 */
package com.evmebex.greendao.model;

/**
 * 功能描述：未读消息 (the unread count of one conversation of the signed-in user; compositeId names
 * the conversation's tag)
 */
public class UnreadMessagerEntity {
    private String compositeId;
    private String parentId;
    /**
     * An int that starts at 0 with the empty constructor. The setter accepts any value, negatives
     * included.
     */
    private int unreadCount;

    public UnreadMessagerEntity() {
    }

    /**
     * Arguments are stored as given, without checks.
     */
    public UnreadMessagerEntity(String compositeId, String parentId, int unreadCount) {
        this.compositeId = compositeId;
        this.parentId = parentId;
        this.unreadCount = unreadCount;
    }

    public String getCompositeId() {
        return compositeId;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
