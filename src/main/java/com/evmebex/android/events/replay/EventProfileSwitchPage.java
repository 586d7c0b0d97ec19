package com.evmebex.android.events.replay;

/**
 * EventBus event: switch the main screen to the profile tab.
 */
public class EventProfileSwitchPage {
}
