package app.core.friends.focuson.contract;

import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * The fans list as its presenter sees it: a page of fans, an empty or failed page, and the
 * relation after a follow back (or, after a confirmation, an unfollow).
 */
public interface FocusonView extends MvpView {
    void onListLoaded(String total, List<FocusonBean> data);

    void onListEmpty();

    void onListFailed();

    void onRelationChanged(FocusonState state);

    void onRelationChangedAfterConfirm(FocusonState state);
}
