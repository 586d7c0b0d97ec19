package com.evmebex.reactnative;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JS side of the React Native bridge, which cannot run here: a React context whose running instance records
 * the events the app emits to JS (RCTDeviceEventEmitter.emit), each as {name, data}.
 */
public class JsSide {
    public final List<Object[]> events = new CopyOnWriteArrayList<>();
    public final ReactApplicationContext context;

    public JsSide(Context app) throws Exception {
        context = new ReactApplicationContext(app);
        Object emitter = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceEventManagerModule.RCTDeviceEventEmitter.class}, (p, m, a) -> {
                    if (m.getName().equals("emit")) events.add(a);
                    return null;
                });
        Object instance = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{CatalystInstance.class},
                (p, m, a) -> m.getName().equals("getJSModule") ? emitter : m.getReturnType() == boolean.class ? false
                        : m.getReturnType() == int.class ? 0 : null);
        Field field = ReactContext.class.getDeclaredField("mCatalystInstance");
        field.setAccessible(true);
        field.set(context, instance);
    }

    /** The data of the last event of that name JS heard, or null. */
    public Object last(String name) {
        Object data = null;
        for (Object[] e : events) {
            if (name.equals(e[0])) data = e[1];
        }
        return data;
    }
}
