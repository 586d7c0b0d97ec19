// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which is not on Maven Central. No Weibo
// app is installed on this machine, so every share this API delivers answers "cancelled".
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new LocalWBAPI();
    }

    private static final class LocalWBAPI implements IWBAPI {
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
