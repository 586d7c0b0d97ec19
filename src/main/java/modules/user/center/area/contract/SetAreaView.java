package modules.user.center.area.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.List;

/**
 * The screen that sets the user's area.
 */
public interface SetAreaView extends MvpView {

    /** The area is saved: user as the server now has it; rs_token: the session's token. */
    void onSaveSuccess(UserInfoBean user, String rs_token);

    /** Saving failed (the server's errcode, or -1 without an answer). */
    void showSaveError(int error_code);

    void hideLoading();

    /** The areas to choose from. */
    void onDataLoaded(List<String> areas);

    /** There are no areas to choose from. */
    void onEmpty();
}
