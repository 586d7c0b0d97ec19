/*
 * Turns the result map of a page opened by PermissionGrantHandler into a status string for the
 * handler's callback. The status is "1" only when an isError entry exists and isEmptyOrNullStr
 * reports it blank, and "0" otherwise; a null callback gets nothing.
 */
package com.evmebex.android.common;

import com.evmebex.android.lib.utils.StringUtils;

import modules.app.bridge.TrackEvent;
import app.shared.kit.page.PageOpener;

import java.util.Map;

public class ResultCallbackHandler implements PageOpener.ResultListener {

    public final PermissionGrantHandler handler;

    public ResultCallbackHandler(PermissionGrantHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Map<String, Object> result) {

        // A null map or a missing isError key is reported as "0", the same as an error.
        if (result == null || !result.containsKey("isError")) {
            TrackEvent callback = handler.callback;
            if (callback != null) {
                handler.callback.onHandleCallBack("0");
            }
            return;
        }
        // The isError value must be a String, or this cast throws ClassCastException.
        String arg = (String) result.get("isError");
        if (!StringUtils.isEmptyOrNullStr(arg)) {
            TrackEvent callback = handler.callback;
            if (callback != null) {
                handler.callback.onHandleCallBack("0");
            }
        } else {
            TrackEvent callback = handler.callback;
            if (callback != null) {
                handler.callback.onHandleCallBack("1");
            }
        }
    }
}
