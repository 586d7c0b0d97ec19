package modules.user.center.area.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.greendao.model.UserInfoBean;

/**
 * Saves the user's area.
 */
public interface SetAreaPresenter extends MvpPresenter<SetAreaView> {

    /** Saves the field key ("5": the area, user.getPosition()) of user. */
    void updateUserInfo(String key, UserInfoBean user);
}
