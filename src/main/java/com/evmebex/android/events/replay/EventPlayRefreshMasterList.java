package com.evmebex.android.events.replay;

/**
 * EventBus event: the list of companion players changed; it reloads.
 */
public class EventPlayRefreshMasterList {
}
