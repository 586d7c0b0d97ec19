package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

/**
 * vivo push as the IM layer drives it: start, the reg id, bind it.
 */
public interface VivoPushBridge {
    boolean isVivoPushEnabled(Context context);

    void setRegId(String regId);

    void startVivoPush(Context context);

    String getVivoRegId();

    void clearVivoRegId();
}
