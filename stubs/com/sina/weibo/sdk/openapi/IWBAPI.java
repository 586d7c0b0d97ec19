// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which is not on Maven Central: the
// share API of one screen.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    /** Delivers the outcome of a share the Weibo app has returned from. */
    void doResultIntent(Intent data, WbShareCallback callback);
}
