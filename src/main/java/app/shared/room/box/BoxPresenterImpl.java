/*
 * Drives the treasure box view from BoxConfigApi calls tied to the presenter's lifecycle: the coin
 * balance, the box config, and opening boxes. Each callback re-reads the view and skips it when
 * the view is detached or the result is null. roomId is shared state: setRoomId or the last
 * openBox sets it, and requestBoxConfig reads it, so set it before loading the config.
 */
package app.shared.room.box;

import android.text.TextUtils;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.bbox.entity.BoxType;

import app.core.base.net.ApiRequest;
import app.shared.room.api.BoxConfigApi;

/**
 * The treasure box on {@link BoxConfigApi}. An open tells the view at once (the animation starts
 * while the server draws); a refusal (no keys …) is shown as a toast and ends in onOpenBoxFailed.
 */
public class BoxPresenterImpl extends MvpBasePresenter<BoxView> implements BoxPresenter {
    private long roomId;

    @Override
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void loadBoxState() {
        BoxConfigApi.getInstance().loadBalance(getLifecycleProvider(), new ApiRequest<>(getMvpView(), balance -> {
            BoxView view = getMvpView();
            if (view != null && balance != null) {
                view.showBalance(balance);
            }
        }, error -> { }));
    }

    @Override
    public void requestBoxConfig(boolean refresh) {
        BoxConfigApi.getInstance().loadConfig(getLifecycleProvider(), roomId, new ApiRequest<>(getMvpView(), bean -> {
            BoxView view = getMvpView();
            if (view != null && bean != null) {
                view.onBoxConfigLoaded(refresh, bean);
            }
        }, this::toast));
    }

    @Override
    public void openBox(BoxType type, long roomId, int count) {
        // Remembers the room so that a later requestBoxConfig asks for this room's config.
        this.roomId = roomId;
        BoxView view = getMvpView();
        if (view != null) {
            view.onOpenBoxStarted();
        }
        BoxConfigApi.getInstance().openBox(getLifecycleProvider(), type.getValue(), roomId, count,
                new ApiRequest<>(getMvpView(), bean -> {
                    BoxView v = getMvpView();
                    if (v != null && bean != null) {
                        v.onBoxOpenSurprised(bean);
                    }
                }, error -> {
                    // The server's message is shown first, then onOpenBoxFailed lets the view undo
                    // what it began at onOpenBoxStarted.
                    toast(error);
                    BoxView v = getMvpView();
                    if (v != null) {
                        v.onOpenBoxFailed();
                    }
                }));
    }

    private void toast(ApiException error) {
        // A null error, or one without a message, shows nothing.
        if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
            ToastUtil.s(error.getErrorMsg());
        }
    }
}
