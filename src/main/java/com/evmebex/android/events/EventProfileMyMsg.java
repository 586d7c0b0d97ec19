package com.evmebex.android.events;

/**
 * EventBus event: the user's message counts changed; the "me" tab refreshes them.
 */
public class EventProfileMyMsg {
}
