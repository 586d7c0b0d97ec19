package com.evmebex.android.events;

/**
 * EventBus event: the signed-in profile has no game bound yet (after login); the main screen asks for one.
 */
public class EventProfileNeedBindGame {
}
