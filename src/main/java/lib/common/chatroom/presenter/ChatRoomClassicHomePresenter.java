package lib.common.chatroom.presenter;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The classic room home screen's presenter. The screen only hosts its child fragments, so the presenter only follows the view's attach and detach.
 */
public class ChatRoomClassicHomePresenter implements MvpPresenter<MvpView> {
    private MvpView view;

    @Override
    public void attachView(MvpView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public MvpView getView() {
        return view;
    }
}
