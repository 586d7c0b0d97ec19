package app.common.module.friends.contract;

import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * The friends (mutual follows) list as its presenter sees it.
 */
public interface FriendView extends MvpView {
    void onFriendsLoaded(String userId, List<FocusonBean> list);

    void onFriendsEmpty();

    void onFriendsLoadFailed();
}
