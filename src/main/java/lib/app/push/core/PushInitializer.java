package lib.app.push.core;

import android.content.Context;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.thirdpush.HONORPushBridge;
import com.evmebex.im.sdk.thirdpush.HWPushBridge;
import com.evmebex.im.sdk.thirdpush.MiPushBridge;
import com.evmebex.im.sdk.thirdpush.OppoPushBridge;
import com.evmebex.im.sdk.thirdpush.VivoPushBridge;
import com.evmebex.im.sdk.util.IMConfigKey;
import com.evmebex.im.sdk.util.IMConfigToolkit;

/**
 * Sets up the IM service's push: the class that gets messages while the app is in the background,
 * and the phone maker's push bridge (at most one; the others null). The class names are stored
 * where the IM service reads them (IMConfigKey); the bridge is created and started. Without a
 * maker's bridge (no matching ROM) messages come only through the IM connection.
 */
public class PushInitializer {
    private static Object bridge;

    public static synchronized boolean init(Context context, Class<?> backgroundListener,
                                            Class<? extends MiPushBridge> mi,
                                            Class<? extends HWPushBridge> hw,
                                            Class<? extends OppoPushBridge> oppo,
                                            Class<? extends VivoPushBridge> vivo,
                                            Class<? extends HONORPushBridge> honor) {
        if (context == null || backgroundListener == null) {
            return false;
        }
        IMConfigToolkit.putString(IMConfigKey.BackgroundMessageListener, backgroundListener.getName());
        store(IMConfigKey.MiPushBridge, mi);
        store(IMConfigKey.HWPushBridge, hw);
        store(IMConfigKey.OppoPushBridge, oppo);
        store(IMConfigKey.VivoPushBridge, vivo);
        store(IMConfigKey.HonorPushBridge, honor);
        try {
            if (mi != null) {
                MiPushBridge b = mi.newInstance();
                b.startMiPush(context);
                bridge = b;
            } else if (hw != null) {
                HWPushBridge b = hw.newInstance();
                b.startHWPush(context);
                bridge = b;
            } else if (oppo != null) {
                OppoPushBridge b = oppo.newInstance();
                b.startOppoPush(context);
                bridge = b;
            } else if (vivo != null) {
                VivoPushBridge b = vivo.newInstance();
                b.startVivoPush(context);
                bridge = b;
            } else if (honor != null) {
                HONORPushBridge b = honor.newInstance();
                b.startHONORPush(context);
                bridge = b;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.e("PushInitializer", "push bridge failed: " + e);
            return false;
        }
        return true;
    }

    private static void store(IMConfigKey key, Class<?> bridgeClass) {
        if (bridgeClass != null) {
            IMConfigToolkit.putString(key, bridgeClass.getName());
        } else {
            IMConfigToolkit.remove(key);
        }
    }

    /** The bridge init created, null without one. */
    public static synchronized Object getBridge() {
        return bridge;
    }

    public static synchronized void release() {
        bridge = null;
    }
}
