package com.evmebex.android.events;

/**
 * EventBus event: the IM unread counts changed; badges refresh.
 */
public class EventRefreshUnreadCount {
}
