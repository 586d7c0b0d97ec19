/*
 * Contract for a push bridge: register and start it with a Context, query its state, and store,
 * read or delete its token.
 */
package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

public interface HONORPushBridge {
    void registerHONORPush(Context context);
    void getState();
    void setToken(String token);
    String getToken();
    void delToken();
    void startHONORPush(Context context);
}
