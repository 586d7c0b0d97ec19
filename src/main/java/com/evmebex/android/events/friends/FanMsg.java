package com.evmebex.android.events.friends;

/**
 * EventBus event: the new-fans reminder was seen (posted by FansFragment and FriendNewFragment).
 */
public class FanMsg {
}
