package com.evmebex.android.events;

/**
 * tcp 重新 连接
 * 
 */
public class EventTcpReconnect {
}
