package app.core.feature.update;

import android.app.Activity;
import android.text.TextUtils;

import com.evmebex.android.bean.UpdateResponse;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import lib.app.common.update.ApkUpdateManager;

/**
 * The settings screen's update check: asks the server for a version newer than this one
 * ("/app/update") and tells the screen ("SETTING_NEW_VERSION", the offer's title as UPDATE_INFO,
 * none when this is the newest). Asked by the user (manual), a newer version is offered at once
 * (the update prompt) and "no newer version" is said.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(final boolean manual) {
        ApiClient.post(null, "/app/update", ApiClient.params("version_code", AppMaster.getInstance().getVersionCode(),
                "version_name", AppMaster.getInstance().getVersionName()), UpdateResponse.class,
                new ApiRequest<UpdateResponse>(null, response -> onAnswer(response, manual), error -> {
                    if (manual) {
                        ToastUtil.showToast(error.getErrorMsg());
                    }
                }));
    }

    private void onAnswer(UpdateResponse response, boolean manual) {
        boolean newer = response != null && !TextUtils.isEmpty(response.getApk_url());
        BroadcastCenter.Builder broadcast = BroadcastCenter.getInstance().action("SETTING_NEW_VERSION");
        if (newer) {
            broadcast.put("UPDATE_INFO", response.getUpdate_title());
        }
        broadcast.broadcast();
        if (!manual) {
            return;
        }
        if (newer) {
            Activity top = AppManager.getAppManager().topActivity();
            ApkUpdateManager.getInstance().check(top);
        } else {
            ToastUtil.showToast("已是最新版本");
        }
    }
}
