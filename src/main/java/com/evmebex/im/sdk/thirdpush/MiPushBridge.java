package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

/**
 * Xiaomi push as the IM layer drives it: start, the reg id, bind it, notification type.
 */
public interface MiPushBridge {
    boolean registerMiPush(Context context);

    void startMiPush(Context context);

    String getMiRegId();

    void clearMiRegId();

    boolean isMIUIPushEnabled(Context context);

    void setMiNotificationType(Context context);

    void clearMiNotificationType(Context context);
}
