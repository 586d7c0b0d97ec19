package lib.app.common.main.callback;

import com.evmebex.greendao.model.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

import app.core.user.UserSession;
import lib.app.common.main.api.MainDataManager;
import lib.app.room.event.UserRefreshEvent;

/**
 * Saves the fetched user as the signed-in user's profile and tells the screens that it changed.
 */
public class DefaultDataCallback implements MainDataManager.DataCallback {

    @Override
    public void onUserInfo(UserInfoBean info) {
        if (info == null) {
            return;
        }
        UserSession.updateUserInfo(info);
        EventBus.getDefault().post(new UserRefreshEvent(info));
    }
}
