package com.evmebex.android.events.friends;

/**
 * EventBus event: a friend invitation was accepted.
 */
public class EventInvitePassed {
}
