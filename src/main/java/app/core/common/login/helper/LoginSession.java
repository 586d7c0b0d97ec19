package app.core.common.login.helper;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.user.UserSession;
import core.app.common.account.LoginEntityStore;

/**
 * Makes a login answer the app's session: MyApplication.saveLoginInfo (id, token, profile),
 * the full profile the server sent, whether the account has a password, and a saved account of the
 * device (the accounts the user can switch between).
 */
public final class LoginSession {

    private LoginSession() {
    }

    public static void save(ValidatePasswordResultEntity entity) {
        UserInfoBean user = entity.getUserinfo();
        MyApplication.getInstance().saveLoginInfo(user.getUser_id(), user.getUsername(), entity.getToken(),
                entity.getAccess_token(), null, user.getGouhao(), user.getUpdate_time(), user.getPhone(),
                user.getUnique_phone(), "", "", user.getGender(), user.getNobilityInfoJson(),
                user.getDecorateInfoJson(), "");
        UserSession.updateUserInfo(user);
        UserSession.setPasswordStatus("1".equals(entity.getUse_type()) ? 1 : 0);
        LoginEntityStore.save(entity);
    }
}
