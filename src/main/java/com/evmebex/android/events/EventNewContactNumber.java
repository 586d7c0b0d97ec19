package com.evmebex.android.events;

/**
 * EventBus event: the count of new contacts changed (LYGEventBusIndex names it for BottomNavigateFragment).
 */
public class EventNewContactNumber {
}
