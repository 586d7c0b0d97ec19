package com.evmebex.android.events;

/**
 * EventBus event: a search word was entered (LYGEventBusIndex names it for MainChatFragment).
 */
public class EventSearchWord {
}
