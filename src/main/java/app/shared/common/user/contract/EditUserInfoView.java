package app.shared.common.user.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.List;

/**
 * A screen that edits one field of the user's profile, as its presenter sees it.
 */
public interface EditUserInfoView extends MvpView {
    void onRequestStart();

    /** The server refused the change (its errcode). */
    void onUpdateFailed(int error);

    /** The profile as the server stored it, and which field was changed. */
    void onUpdateSuccess(UserInfoBean info, String type);

    void onRequestFinish();

    void onListLoaded(List<String> list);
}
