package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

/**
 * OPPO (HeyTap) push as the IM layer drives it: start, the reg id, bind it.
 */
public interface OppoPushBridge {
    boolean isOppoPushEnabled(Context context);

    void setRegId(String regId);

    void startOppoPush(Context context);

    String getOppoRegId();

    void clearOppoRegId();
}
