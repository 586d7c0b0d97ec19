/*
 * Keeps an application Context in a static field, filled only when a non-null Context is passed.
 */
package com.evmebex.chatroom.download;

import android.content.Context;

public class GiftManageUtil {
    public static Context appContext;

    public GiftManageUtil() {
    }

    public GiftManageUtil(Context appContext) {
        if (appContext != null) {
            this.appContext = appContext.getApplicationContext();
        }
    }
}
