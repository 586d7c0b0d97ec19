package app.core.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.entity.FansPrivilege4RadioList;

/**
 * A page of the radio room's fan-team purchase sheet.
 */
public interface ChatRoomRadioPayView extends MvpView {

    void showPrivilegeList(FansPrivilege4RadioList resources);
}
