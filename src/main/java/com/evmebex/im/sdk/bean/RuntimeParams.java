/*
 * Bundles the connection tuning values (timeouts, heartbeat and idle times, reconnect interval and
 * buffer sizes) as plain ints with getters and setters, and getDefault fills a new instance with
 * preset values. Units differ by field: most times are in milliseconds, while heartbeatTimeout and
 * idleTime are in seconds.
 */
package com.evmebex.im.sdk.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class RuntimeParams implements Serializable {

    /**
     * Keeps Java serialization of this Serializable class stable; changing the value makes forms
     * serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 4739630953332405059L;

    /**
     * Each call returns a new instance, so a caller can change its copy without affecting the
     * others.
     */
    public static RuntimeParams getDefault() {
        RuntimeParams params = new RuntimeParams();
        params.setConnectTimeout(20 * 1000);
        params.setHeartbeatTime(3 * 60 * 1000);
        // The 5 here and the 15 below are seconds, unlike the millisecond values around them.
        params.setHeartbeatTimeout(5);
        params.setIdleTime(15);
        params.setReconnectInterval(30 * 1000);
        params.setSendMessageTimeout(30 * 1000);
        params.setLoginTimeout(1 * 60 * 1000);
        params.setReadBufferSize(64 * 1024);
        params.setReceiveBufferSize(64 * 1024);
        return params;
    }

    /* 连接超时 单位毫秒 默认20*10^3 */
    private int connectTimeout;
    /* 心跳间隔 单位毫秒 默认180*10^3 */
    private int heartbeatTime;
    /* 心跳超时 单位秒 默认5 */
    private int heartbeatTimeout;
    /* 闲置时间 单位秒 默认15 */
    private int idleTime;
    /* 登录超时 单位毫秒 默认60*10^3 */
    private int loginTimeout;
    /* 缓冲区大小 默认64*1024 */
    private int readBufferSize;
    /**
     * No unit is given for this field; its default, like readBufferSize, is 65536.
     */
    private int receiveBufferSize;
    /* 重连间隔 单位毫秒 默认30*10^3 */
    private int reconnectInterval;
    /* 消息发送超时 单位毫秒 默认30*10^3 */
    private int sendMessageTimeout;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public int getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public int getReceiveBufferSize() {
        return receiveBufferSize;
    }

    @NonNull
    public int getReconnectInterval() {
        return reconnectInterval;
    }

    public int getSendMessageTimeout() {
        return sendMessageTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public void setHeartbeatTimeout(int heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }

    public void setLoginTimeout(int loginTimeout) {
        this.loginTimeout = loginTimeout;
    }

    public void setReadBufferSize(int readBufferSize) {
        this.readBufferSize = readBufferSize;
    }

    public void setReceiveBufferSize(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    public void setReconnectInterval(int reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }

    public void setSendMessageTimeout(int sendMessageTimeout) {
        this.sendMessageTimeout = sendMessageTimeout;
    }
}
