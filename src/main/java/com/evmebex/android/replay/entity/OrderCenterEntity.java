/*
 * Plain data for one stored order notice, with no Parcel or Gson code. It is built either empty
 * and then filled by the setters, or all at once by the eight-argument constructor.
 */
package com.evmebex.android.replay.entity;

/**
 * A row of the order centre (table of OrderCenterEntityDao): an order notice kept on the device,
 * newest first by time.
 */
public class OrderCenterEntity {
    /**
     * id is a boxed Long, so it can be null, unlike the primitive type and time, which default to
     * 0.
     */
    private Long id;
    private String orderId;
    private int type;
    private String title;
    private String content;
    private String userId;
    private String userName;
    /**
     * time is a long, not text like the update_time strings in other classes, so it compares
     * numerically.
     */
    private long time;

    /**
     * Arguments are positional, and neighbours share a type: title and content are both Strings,
     * as are userId and userName. Swapping two of them compiles without error and stores the
     * values in the wrong fields.
     */
    public OrderCenterEntity(Long id, String orderId, int type, String title, String content, String userId,
                             String userName, long time) {
        this.id = id;
        this.orderId = orderId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.userId = userId;
        this.userName = userName;
        this.time = time;
    }

    public OrderCenterEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
