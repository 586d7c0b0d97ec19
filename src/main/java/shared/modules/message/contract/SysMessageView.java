package shared.modules.message.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The system-message screen as its presenter sees it.
 */
public interface SysMessageView extends MvpView {
    /** The friend invite was accepted on the server. */
    void onAcceptFriendSuccess();
}
