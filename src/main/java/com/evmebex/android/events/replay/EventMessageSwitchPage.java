package com.evmebex.android.events.replay;

/**
 * EventBus event: switch the main screen to the message tab.
 */
public class EventMessageSwitchPage {
}
