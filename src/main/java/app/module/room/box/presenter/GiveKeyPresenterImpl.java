/*
 * Sends the give-keys sheet's requests through BoxConfigApi, tied to the presenter's lifecycle.
 * Results go to the view. Each callback reads getMvpView() again when the answer arrives and does
 * nothing when it is null.
 */
package app.module.room.box.presenter;

import android.text.TextUtils;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.bbox.entity.BoxAvailableUserVo;

import app.core.base.net.ApiRequest;
import app.shared.room.api.BoxConfigApi;

/** Gives keys (bought with the giver's coins) to another user. */
public class GiveKeyPresenterImpl extends MvpBasePresenter<GiveKeyView> implements GiveKeyPresenter {

    @Override
    public void loadUsers(int type, long roomId, int offset) {
        BoxConfigApi.getInstance().loadUsers(getLifecycleProvider(), type, roomId, offset, new ApiRequest<>(getMvpView(), result -> {
            GiveKeyView view = getMvpView();
            if (view != null) {
                // A null result and a failed request both deliver an empty BoxAvailableUserVo, so
                // the view gets a non-null object either way.
                view.onUsersLoaded(result == null ? new BoxAvailableUserVo() : result);
            }
        }, error -> {
            GiveKeyView view = getMvpView();
            if (view != null) {
                view.onUsersLoaded(new BoxAvailableUserVo());
            }
        }));
    }

    @Override
    public void requestBalance() {
        BoxConfigApi.getInstance().loadBalance(getLifecycleProvider(), new ApiRequest<>(getMvpView(), balance -> {
            GiveKeyView view = getMvpView();
            // A failed or null balance leaves the view unchanged, with nothing shown.
            if (view != null && balance != null) {
                view.onBalanceLoaded(balance);
            }
        }, error -> { }));
    }

    @Override
    public void giveKeys(long roomId, String userId, int count) {
        BoxConfigApi.getInstance().giveKeys(getLifecycleProvider(), roomId, userId, count, new ApiRequest<>(getMvpView(), result -> {
            GiveKeyView view = getMvpView();
            if (view != null) {
                // The success result itself is not passed on; the view receives 0.
                view.onGiveSucceed(0);
            }
        }, error -> {
            // A missing error maps to code 0.
            int code = error == null ? 0 : error.getErrorCode();
            // Every refusal except CODE_NO_BALANCE toasts the server's message, and an empty
            // message shows nothing. The view still gets the code in all cases.
            if (code != BoxConfigApi.CODE_NO_BALANCE && error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                ToastUtil.s(error.getErrorMsg());
            }
            GiveKeyView view = getMvpView();
            if (view != null) {
                view.onGiveError(code);
            }
        }));
    }
}
