/*
 * Loads the box settings and switches the open sound through BoxConfigApi, then reports the
 * outcome to the attached view. A failed load is ignored. A failed switch shows the server's
 * message, when it has one, and tells the view.
 */
package app.common.chatroom.box.setting;

import android.text.TextUtils;

import com.evmebex.android.lib.factory.GoValve;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiRequest;
import app.shared.room.api.BoxConfigApi;

/** Reads and switches the user's box open sound. */
public class BoxSettingPresenterImpl extends MvpBasePresenter<BoxSettingView> implements BoxSettingPresenter {

    @Override
    public void loadConfig() {
        BoxConfigApi.getInstance().loadConfig(getLifecycleProvider(), 0L,
                new ApiRequest<>(getMvpView(), bean -> {
                    BoxSettingView view = getMvpView();
                    // A null config is not passed on, so the view keeps what it shows.
                    if (view != null && bean != null) {
                        view.onConfigLoaded(bean);
                    }
                }, error -> { }));
    }

    @Override
    public void switchSound(GoValve value) {
        // A null choice is sent as MINUS, the value that turns the sound off.
        int v = value == null ? GoValve.MINUS.getValue() : value.getValue();
        BoxConfigApi.getInstance().switchSound(getLifecycleProvider(), v, new ApiRequest<>(getMvpView(), bean -> {
            BoxSettingView view = getMvpView();
            if (view != null) {
                view.onSoundSwitched();
            }
        }, error -> {
            // The toast is skipped when the message is empty, but the view is still told the
            // switch failed.
            if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                ToastUtil.s(error.getErrorMsg());
            }
            BoxSettingView view = getMvpView();
            if (view != null) {
                view.onSoundSwitchFailed();
            }
        }));
    }
}
