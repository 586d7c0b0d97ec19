package app.base.social.follow.contract;

import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * The following list as its presenter sees it: a page of followed users with the total, an empty
 * or failed page, the relation after a follow, and after an unfollow (which the chat side and the
 * friend list must hear of).
 */
public interface FocusonView extends MvpView {
    void onListLoaded(String allNum, List<FocusonBean> data);

    void onListEmpty();

    void onListFailed();

    void onRelationChanged(FocusonState state);

    void onRelationChangedWithSync(FocusonState state);
}
