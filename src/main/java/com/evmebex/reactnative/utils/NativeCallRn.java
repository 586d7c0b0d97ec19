/*
 * Forwards native events to JavaScript through the open-native module held by the running RN
 * package, making the call on an IO thread through RxUtils.io. Both methods look up the module at
 * call time and drop the event without error when the package or module is not available.
 */
package com.evmebex.reactnative.utils;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.reactnative.RNApplication;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;

public class NativeCallRn {
    public static void event(final String eventName, final String content) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<Void>() {
            @Nullable
            @Override
            public Void doSth(Object... t) {
                if (RNApplication.getRnInstance().getmComReactPackage() != null &&
                        RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule != null) {
                    LYGRNCallNativeImp imp = RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule;
                    // Each forwarded event name and its content are logged at error level.
                    LogUtils.e("NativeCallRn", "=======>event: " + eventName + " content: " + content);
                    imp.nativeCallRn(eventName, content);
                }
                return super.doSth(t);
            }
        });
    }

    /**
     * Same lookup and thread as event, but the whole message object is passed to the module's
     * subscription method.
     */
    public static void sendCMDSubscriptionForReact(final ContentMessage msg) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<Void>() {
            @Nullable
            @Override
            public Void doSth(Object... t) {
                if (RNApplication.getRnInstance().getmComReactPackage() != null &&
                        RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule != null) {
                    RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule.sendCMDSubscriptionForReact(msg);
                }
                return super.doSth(t);
            }
        });
    }
}
