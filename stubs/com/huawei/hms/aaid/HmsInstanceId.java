// Stand-in for Huawei HMS Core push identity (Huawei's own repository, not Maven Central). The
// push service is outside this machine: the stand-in issues this app instance's id and push token
// itself (random, kept in the app's preferences until deleted), as the HMS service would.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_push_standin", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    private String value(String key) {
        String v = prefs.getString(key, null);
        if (v == null) {
            v = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, v).apply();
        }
        return v;
    }

    public Task<AAIDResult> getAAID() {
        return Task.forResult(new AAIDResult(value("aaid")));
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) throw new ApiException(907135000, "no app id");
        return value("token:" + appId + ":" + scope);
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        prefs.edit().remove("token:" + appId + ":" + scope).apply();
    }

    public void deleteAAID() {
        prefs.edit().clear().apply();
    }
}
