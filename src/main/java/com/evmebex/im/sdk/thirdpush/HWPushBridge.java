package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

/**
 * Huawei (HMS) push as the IM layer drives it: start, the token, bind it to the IM server.
 */
public interface HWPushBridge {
    void registerHWPush(Context context);

    void setToken(String token);

    String getToken();

    void delToken();

    void startHWPush(Context context);

    void getState();
}
