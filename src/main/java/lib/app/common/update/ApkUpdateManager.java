package lib.app.common.update;

import android.app.Activity;
import android.text.TextUtils;

import com.evmebex.android.bean.UpdateResponse;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.update.UpdateVersionDialog;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The app update check: asks the server for a version newer than this one ("/app/update") and,
 * when there is one, shows the update prompt (UpdateVersionDialog, forced when the server says
 * so). Enabling it (the user agreed to update) checks at once on the top screen.
 */
public class ApkUpdateManager {
    private static final ApkUpdateManager INSTANCE = new ApkUpdateManager();
    private boolean enabled;
    private UpdateVersionDialog dialog;

    public static ApkUpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            check(AppManager.getAppManager().topActivity());
        }
    }

    public void check(final Activity activity) {
        if (activity == null) {
            return;
        }
        ApiClient.post(null, "/app/update", ApiClient.params("version_code", AppMaster.getInstance().getVersionCode(),
                "version_name", AppMaster.getInstance().getVersionName()), UpdateResponse.class,
                new ApiRequest<UpdateResponse>(null, response -> show(activity, response), error -> {
                }));
    }

    private void show(Activity activity, UpdateResponse response) {
        if (response == null || TextUtils.isEmpty(response.getApk_url()) || activity.isFinishing()) {
            return;
        }
        // a prompt left on a screen that has gone no longer counts as showing
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        dialog = new UpdateVersionDialog.Builder(activity)
                .setResponse(response)
                .setForceUpdate(response.getForce_update() == 1)
                .create();
    }
}
