package com.evmebex.android.events;

/**
 * EventBus event: the black list changed; the black-list screen reloads.
 */
public class EventSyncBlackList {
}
