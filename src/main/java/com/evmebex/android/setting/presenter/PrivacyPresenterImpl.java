/*
 * Sends a parameterless POST to one of two privacy paths and hands the server's PrivacySetting to
 * the room or rank callback of the view. A boolean chosen by the public toggle method carries that
 * choice through toggle into failed. Each request is kept in calls so that cancelRequestOnDestroy
 * can cancel them together. Callbacks look the view up again and do nothing once it is detached or
 * no longer alive.
 */
package com.evmebex.android.setting.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.main.entity.PrivateSetting;
import com.evmebex.android.setting.contract.PrivacyPresenter;
import com.evmebex.android.setting.contract.PrivacyView;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Flips "hidden in rooms" ("/settings/privacy/room") and "hidden in ranks"
 * ("/settings/privacy/rank"); each answers the new state ({current}).
 */
public class PrivacyPresenterImpl extends MvpBasePresenter<PrivacyView> implements PrivacyPresenter {
    /**
     * Every request toggle has started, kept after it finishes, until cancelRequestOnDestroy
     * cancels and clears them.
     */
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Null both when no view is attached and when the attached view reports it is not alive, so
     * callers handle both cases alike.
     */
    private PrivacyView view() {
        PrivacyView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    private void toggle(String path, boolean room) {
        PrivacyView view = view();
        if (view != null) {
            view.showLoading();
        }
        ApiRequest<PrivateSetting> request = new ApiRequest<PrivateSetting>(null, setting -> {
            PrivacyView v = view();
            if (v == null) {
                return;
            }
            v.dismissLoading();
            // A success with a null body is handled like an error and goes to the matching failure
            // callback.
            if (setting == null) {
                failed(v, room);
            } else if (room) {
                v.applyRoomSetting(setting);
            } else {
                v.applyRankSetting(setting);
            }
        }, e -> {
            PrivacyView v = view();
            if (v == null) {
                return;
            }
            v.dismissLoading();
            // The server's message is shown only when it has text; the failure callback runs
            // either way.
            if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                v.showError(e.getErrorMsg());
            }
            failed(v, room);
        });
        calls.add(request);
        ApiClient.post(getLifecycleProvider(), path, ApiClient.params(), PrivateSetting.class, request);
    }

    private static void failed(PrivacyView view, boolean room) {
        if (room) {
            view.onRoomSettingFailed();
        } else {
            view.onRankSettingFailed();
        }
    }

    @Override
    public void toggleRoomPrivacy() {
        toggle("/settings/privacy/room", true);
    }

    @Override
    public void toggleRankPrivacy() {
        toggle("/settings/privacy/rank", false);
    }

    /**
     * Cancels each stored request, finished ones included, then empties the list, so a second call
     * does nothing.
     */
    @Override
    public void cancelRequestOnDestroy() {
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
