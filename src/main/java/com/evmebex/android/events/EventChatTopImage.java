package com.evmebex.android.events;

/**
 * EventBus event: the chat list's top image changed (LYGEventBusIndex names it for MainChatFragment).
 */
public class EventChatTopImage {
}
