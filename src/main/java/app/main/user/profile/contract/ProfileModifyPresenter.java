package app.main.user.profile.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.List;

/**
 * Saves the profile editor's changes: one field at a time, the photo wall, the avatar.
 */
public interface ProfileModifyPresenter extends MvpPresenter<ProfileModifyView> {

    /** Saves the field key (see ProfileModifyView.onFieldSaved) of user. */
    void saveField(String key, UserInfoBean user);

    /** Uploads the photo wall's local files (URLs stay as they are). */
    void uploadAvatars(List<String> pictures);

    /** Saves the user's photo wall (type 2) as field key. */
    void saveUserInfo(int type, String key, UserInfoBean user);

    /** Uploads the picked avatar (headPath, a local file) and saves it as the user's avatar. */
    void uploadHeadImage(UserInfoBean user, String headPath);
}
