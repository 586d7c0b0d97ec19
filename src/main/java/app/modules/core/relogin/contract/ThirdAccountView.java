package app.modules.core.relogin.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

/**
 * The find-account-by-third-party-login screen as its presenter sees it.
 */
public interface ThirdAccountView extends MvpView {
    /** Which account the third-party login belongs to (use_type: 0 none, 1 one bound to it). */
    void showValidateResult(ValidatePasswordResultEntity validateResult);
}
