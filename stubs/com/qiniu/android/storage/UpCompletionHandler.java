// Stand-in for the Qiniu Android SDK's UpCompletionHandler: hears an upload's outcome (the store's JSON answer, or null).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
