package com.evmebex.android.events;

/**
 * EventBus event: the bound game roles were synced (LYGEventBusIndex names it for BottomNavigateFragment).
 */
public class EventSyncBindRoleList {
}
