package com.evmebex.android.events;

/**
 * EventBus event: the yard's red-dot count changed (LYGEventBusIndex names it for BottomNavigateFragment).
 */
public class EventYardRedNum {
}
