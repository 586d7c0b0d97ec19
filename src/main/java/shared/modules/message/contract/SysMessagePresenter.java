package shared.modules.message.contract;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

import java.util.List;

/**
 * System messages: pages of the stored list (page 0 the newest, each oldest first), kept in step
 * with the server, and accepting a friend invite.
 */
public interface SysMessagePresenter extends MvpPresenter<SysMessageView> {
    List<SystemMessage> loadMessages(int page);

    void acceptFriend(String userId);
}
