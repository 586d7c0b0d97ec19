/*
 * Requests location access on behalf of React Native and reports the outcome. Access leads to the
 * ACTION_FEED_LBS broadcast, while refusal sends a getLBS error notification back to JavaScript
 * through NativeCallRn.
 */
package com.evmebex.reactnative.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.PermissionUtils;

import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import core.util.permission.UserState;
import app.core.params.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;

public class RNLocationPermissionUtil {
    @SuppressLint("CheckResult")
    public static void request(Activity activity) {
        // A null activity does nothing. The permission check and request run on the activity's UI
        // thread.
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // Coarse permission alone is enough to skip the request and broadcast at once.
            if (PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                BroadcastCenter.getInstance().action("ACTION_FEED_LBS").broadcast();
            } else {
                PermissionHelper.requestLocationPermissions(new PermissionCallback() {
                    // Raw results are passed to UserState.handlePermissionResult, separately from
                    // the granted flag handled below.
                    public void onPermission(@NonNull String[] permissions, boolean granted) {
                        UserState.handlePermissionResult(this, permissions, granted);
                    }

                    @Override
                    public void onPermissionGranted(boolean granted) {
                        if (granted) {
                            BroadcastCenter.getInstance().action("ACTION_FEED_LBS").broadcast();
                        } else {
                            // The denial payload holds errcode 2, a message and an empty data
                            // object. It is serialised to JSON, then placed under params next to
                            // action getLBS in the common notification.
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("errcode", 2);
                            resultMap.put("errmsg", "定位关闭，无权限");
                            resultMap.put("data", new HashMap<String, String>());

                            String result = GSON.create().json(resultMap);
                            ParamsBuilder paramsBuilder = ParamsBuilder.create();
                            paramsBuilder.put("action","getLBS");
                            paramsBuilder.put("params",result);
                            NativeCallRn.event("kLYRNCommonNotification", paramsBuilder.build());
                        }
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        });
    }
}
