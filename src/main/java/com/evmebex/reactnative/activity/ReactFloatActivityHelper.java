/*
 * Static helpers that open and close a floating React Native screen. showReactFloat starts
 * ReactFloatActivity with routeName and params extras, and dismissReactFloat asks JavaScript,
 * through a notification event, to close the float for a route.
 */
package com.evmebex.reactnative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.reactnative.utils.NativeCallRn;

import app.core.params.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;

public class ReactFloatActivityHelper {
    /**
     * Does nothing for a null context. When started from an activity, the transition is overridden
     * with zero resources, so the float appears without the default animation.
     */
    public static void showReactFloat(Context mContext, String routeName, String params) {
        if (mContext == null) {
            return;
        }
        Intent reactFloatActivityIntent = new Intent();
        reactFloatActivityIntent.setClass(mContext, ReactFloatActivity.class);
        reactFloatActivityIntent.putExtra("routeName", routeName);
        reactFloatActivityIntent.putExtra("params", params);

        boolean isAct = mContext instanceof Activity;

        if (!isAct) {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            reactFloatActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(reactFloatActivityIntent);
        if (isAct) {
            ((Activity) mContext).overridePendingTransition(0, 0);
        }
    }

    public static void dismissReactFloat(String value) {
        // On an IO thread, builds {"routeName": value} as JSON, wraps it as params with the action
        // emitterCloseFloat, and sends both as a kLYRNCommonNotification event.
        RxUtils.io(null, new RxUtils.RxSimpleTask(){
            @Override
            @Nullable
            public Object doSth(Object... params) {
                Map<String, String> map = new HashMap();
                map.put("routeName", value);
                String json = GSON.create().json(map);
                ParamsBuilder params1 = ParamsBuilder.create();
                params1.put("action", "emitterCloseFloat");
                params1.put("params", json);
                NativeCallRn.event("kLYRNCommonNotification", params1.build());
                return super.doSth(params);
            }
        });
    }
}
