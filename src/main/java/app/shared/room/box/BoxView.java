package app.shared.room.box;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.bbox.entity.BoxConfigBean;
import com.evmebex.chatroom.bbox.entity.BoxOpenSurprisedBean;

/** The treasure box screen. */
public interface BoxView extends MvpView {
    /** The config arrived: refreshData false the first load, true a refresh after an open. */
    void onBoxConfigLoaded(boolean refreshData, BoxConfigBean bean);

    /** An open was sent: the box starts its opening animation. */
    void onOpenBoxStarted();

    /** The open was refused or failed (the reason was shown). */
    void onOpenBoxFailed();

    /** What the open gave. */
    void onBoxOpenSurprised(BoxOpenSurprisedBean surprisedBean);

    void showBalance(BalanceEntity entity);
}
