package core.app.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.entity.Notice;

/**
 * Shows the notice of a room.
 */
public interface NoticeView extends MvpView {

    void showNotice(Notice notice);

    /** The request has ended, with or without a notice. */
    void onRequestEnd();
}
