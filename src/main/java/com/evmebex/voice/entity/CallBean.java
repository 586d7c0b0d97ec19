package com.evmebex.voice.entity;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * A voice call the server created: the RTC channel and its (encrypted) token, the invitee, when it
 * was created, how often the call time ticks and the free minutes it has.
 */
public class CallBean {
    private String channelId;
    private String token;
    private UserInfoBean invitee;
    private long createTime;
    private long timeTickInterval;
    private long freeTime;

    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public UserInfoBean getInvitee() { return invitee; }
    public void setInvitee(UserInfoBean invitee) { this.invitee = invitee; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getTimeTickInterval() { return timeTickInterval; }
    public void setTimeTickInterval(long timeTickInterval) { this.timeTickInterval = timeTickInterval; }
    public long getFreeTime() { return freeTime; }
    public void setFreeTime(long freeTime) { this.freeTime = freeTime; }
}
