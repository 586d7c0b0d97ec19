package lib.app.common.main.callback;

import com.evmebex.greendao.model.UserInfoBean;

import app.core.net.observer.LoadingObserver;
import lib.app.common.main.api.MainDataManager;

/**
 * The request observer of the user-info fetch: hands the answer to MainDataManager (which saves
 * it) and then to the screen's UserInfoListener.
 */
public class UserInfoObserver extends LoadingObserver<UserInfoBean> {

    public UserInfoObserver(final UserInfoListener listener) {
        super(null, info -> {
            MainDataManager.getInstance().onUserInfo(info);
            if (listener != null) {
                listener.onUserInfo(info, info == null ? null : info.getUser_id());
            }
        }, error -> {
            if (listener != null) {
                listener.onError(error);
            }
        });
    }
}
