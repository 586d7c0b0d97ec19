package app.common.voice.manager;

import base.core.voice.manager.CallFloatHelper;

/**
 * Minimizes the free-call screen into the floating call window (as the paid-call screen does).
 */
public class FloatWindowHelper {

    public static void show(int callRole) {
        CallFloatHelper.showFloatWindow(callRole);
    }
}
