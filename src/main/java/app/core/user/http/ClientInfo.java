package app.core.user.http;

import android.os.Build;

import com.google.gson.Gson;

import app.core.common.util.AppVersion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "Client-Info" header of the IM HTTP calls: platform, OS and app version, device model (JSON).
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    public static String getClientInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("platform", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("app_version", AppVersion.getVersionName());
        info.put("version_code", AppVersion.getVersionCode());
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        return new Gson().toJson(info);
    }
}
