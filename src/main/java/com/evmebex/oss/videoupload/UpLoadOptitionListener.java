/*
 * Contract for an upload callback: the final result with the server response, and progress per
 * key.
 */
package com.evmebex.oss.videoupload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpLoadOptitionListener {

        void complete(String key, ResponseInfo info, JSONObject response);

        void progress(String key, double percent);


}
