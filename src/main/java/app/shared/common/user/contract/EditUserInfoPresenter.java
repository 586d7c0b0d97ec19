package app.shared.common.user.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.greendao.model.UserInfoBean;

/**
 * Changing one field of the user's profile: type "1" nickname, "2" avatar, "3" sex, "4" signature,
 * "5" area.
 */
public interface EditUserInfoPresenter extends MvpPresenter<EditUserInfoView> {
    void updateUserInfo(String type, UserInfoBean info);
}
