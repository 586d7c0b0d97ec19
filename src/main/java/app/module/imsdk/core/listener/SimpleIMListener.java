package app.module.imsdk.core.listener;

import core.app.im.sdk.callback.ImSdkCallback;

/**
 * An IM listener that handles nothing until a screen overrides what it needs; add it with
 * IMListenerManager.getInstance().addListener(...).
 */
public class SimpleIMListener extends ImSdkCallback {
}
